/*
 * An ImageView whose requestLayout does nothing, so its own changes, such as a new image, start no
 * layout pass through this view.
 */
package com.mivorio.dev4168.app8880;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewNoLayoutRefresh extends ImageView {

	public ImageViewNoLayoutRefresh(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageViewNoLayoutRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void requestLayout() {
		// Empty hook to suppress layout
	}
}
