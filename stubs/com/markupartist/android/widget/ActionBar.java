/*
 * Stand-in for the ActionBar widget of com.markupartist.android.widget, which no registry serves:
 * a plain bar with a title, a progress indicator (android.R.id.progress) and action buttons. It
 * holds only the members that the app calls; the one-letter names are the ones its code calls.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ActionBar extends LinearLayout {
	/** One colour for each theme index, so that each screen's bar tells it apart. */
	private static final int[] THEME_COLOURS = { 0xFF1565C0, 0xFF2E7D32, 0xFF6A1B9A, 0xFFAD1457, 0xFFC62828 };
	private final TextView title;
	private final ProgressBar progress;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		title = new TextView(context);
		title.setId(android.R.id.title);
		title.setTextColor(Color.WHITE);
		title.setTextSize(18);
		addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		progress = new ProgressBar(context);
		progress.setId(android.R.id.progress);
		progress.setVisibility(GONE);
		addView(progress);
		b(-1);
	}

	public void setTitle(CharSequence text) {
		title.setText(text);
	}

	/** Puts the action first, before the title: the way home. */
	public void setHomeAction(e action) {
		addView(action, 0);
	}

	/** Makes an action with this id; a(e) adds it. */
	public e c(int id) {
		return new e(getContext(), id);
	}

	/** Adds the action at the bar's end. */
	public void a(e action) {
		addView(action);
	}

	/** Applies the theme with this index; an index without a theme gives the default. */
	public void b(int themeId) {
		setBackgroundColor(themeId >= 0 && themeId < THEME_COLOURS.length ? THEME_COLOURS[themeId] : Color.DKGRAY);
	}

	/** Shows or hides the progress indicator (View.VISIBLE, View.GONE). */
	public void d(int visibility) {
		progress.setVisibility(visibility);
	}
}
