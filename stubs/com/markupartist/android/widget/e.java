/*
 * Stand-in for an action of the ActionBar widget of com.markupartist.android.widget, which no
 * registry serves: a button with an icon, and as its word the last part of its id's name. The
 * one-letter names are the ones the app's code calls.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;

public class e extends Button {

	e(Context context, int id) {
		super(context);
		setId(id);
		final String name = getResources().getResourceEntryName(id);
		setText(name.substring(name.lastIndexOf('_') + 1));
	}

	/** Sets the icon and returns this action. */
	public e a(int drawable) {
		setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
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
