/*
 * Reloads the activity's current page on each click. The WebView is looked up on every click, so
 * the activity's layout must hold R.id.webView1 as a WebView.
 */
package com.mivorio.dev4168.app8880;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

/**
 * The refresh action of a web page screen: reloads the page in its WebView R.id.webView1.
 */
class PageRefreshListener implements View.OnClickListener {
	private final Activity activity;

	PageRefreshListener(Activity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		((WebView) activity.findViewById(R.id.webView1)).reload();
	}
}
