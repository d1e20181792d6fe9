package com.mivorio.dev4168.app8880;

import android.app.Activity;

/**
 * Youtube1206's names for what NavigationHelper does.
 */
final class ThemeHelper {

	private ThemeHelper() {
	}

	static int getThemeId(Activity activity) {
		return NavigationHelper.indexOfActivity(activity);
	}

	static void setActivityTheme(Activity activity, int themeId, boolean homeToDashboard) {
		NavigationHelper.setupActionBar(activity, themeId, homeToDashboard);
	}

	static void applyTheme(Activity activity, int themeId) {
		NavigationHelper.titleFor(activity, themeId);
	}
}
