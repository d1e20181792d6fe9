/*
 * A WebView subclass that only adds the two XML-inflation constructors and passes their arguments
 * unchanged to WebView.
 */
package com.mivorio.dev4168.app8880;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WebViewOnTouchFix extends WebView {

	public WebViewOnTouchFix(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WebViewOnTouchFix(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
