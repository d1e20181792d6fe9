/*
 * Prepares a screen's action bar from the screen's position among the dashboard's screens: that
 * position picks the theme and the title, and a home action can lead back to the dashboard.
 * Screens without the R.id.actionbar view are left untouched, but titleFor still sets their window
 * title.
 */
package com.mivorio.dev4168.app8880;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.markupartist.android.widget.ActionBar;

import java.util.Arrays;

/**
 * Sets up a screen's action bar: its theme, its way home to the dashboard and its title.
 */
final class NavigationHelper {

	private NavigationHelper() {
	}

	/**
	 * The screen's index among the dashboard's screens, which is also its theme id; -1 for any
	 * other activity.
	 */
	static int indexOfActivity(Activity activity) {
		// Matches the exact class, so a subclass of a listed screen gets -1.
		return Arrays.asList(MivorioDashboardActivity.SCREENS).indexOf(activity.getClass());
	}

	/**
	 * Applies the theme to the screen's action bar and, when homeToDashboard is set, gives it a
	 * home action that goes back to the dashboard.
	 */
	static void setupActionBar(final Activity activity, int themeId, boolean homeToDashboard) {
		final ActionBar actionBar = (ActionBar) activity.findViewById(R.id.actionbar);
		if (actionBar == null) {
			return;
		}
		actionBar.b(themeId);
		if (homeToDashboard) {
			final com.markupartist.android.widget.e home = actionBar.c(android.R.id.home).a(android.R.drawable.ic_menu_revert);
			home.a(new View.OnClickListener() {
				public void onClick(View view) {
					// CLEAR_TOP closes the screens above an existing dashboard in the task rather
					// than stacking a new dashboard on top.
					activity.startActivity(new Intent(activity, MivorioDashboardActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
			});
			actionBar.setHomeAction(home);
		}
	}

	/**
	 * Gives the screen and its action bar the title of the dashboard's entry for it.
	 */
	static void titleFor(Activity activity, int themeId) {
		if (themeId >= 0) {
			// A themeId of 2 picks the third title; -1 keeps the activity's own title.
			activity.setTitle(activity.getResources().getStringArray(R.array.screen_titles)[themeId]);
		}
		final ActionBar actionBar = (ActionBar) activity.findViewById(R.id.actionbar);
		if (actionBar != null) {
			// Read after setTitle, so the bar shows the title just chosen.
			actionBar.setTitle(activity.getTitle());
		}
	}
}
