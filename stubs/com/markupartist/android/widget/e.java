/*
 * Stand-in for an action of the ActionBar widget of com.markupartist.android.widget, which no
 * registry serves: a button with an icon. The one-letter names are the ones the app's code calls.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

public class e extends ImageButton {

	public e(Context context) {
		super(context);
	}

	/** Sets the icon and returns this action. */
	public e a(int drawable) {
		setImageResource(drawable);
		return this;
	}

	/** Sets what a tap does. */
	public void a(View.OnClickListener listener) {
		setOnClickListener(listener);
	}

	public void a(boolean enabled) {
		setEnabled(enabled);
	}
}
