/*
 * Stand-in for the banner of the com.google.ads ad service, which is not rebuilt here: a plain
 * banner that shows, and fetches nothing. a(c) is the name the app's code calls.
 */
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xFFFFF59D);
		setTextColor(Color.BLACK);
	}

	/** Loads the ad that the request asks for: here, the stand-in's own banner. */
	public void a(c request) {
		// Fixed text here; the real Google banner fetches ads online.
		setText("Advertisement");
	}
}
