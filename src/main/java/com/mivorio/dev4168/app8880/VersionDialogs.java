/*
 * Builds an about dialog, without showing it, whose message is R.string.version formatted with the
 * versionName read from the package manager.
 */
package com.mivorio.dev4168.app8880;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;

/**
 * The about dialog: the app's name and the version that the package manager reports.
 */
final class VersionDialogs {

	private VersionDialogs() {
	}

	static Dialog createDialog(Activity activity) throws PackageManager.NameNotFoundException {
		final String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		return new AlertDialog.Builder(activity)
				.setTitle(R.string.app_name)
				.setMessage(activity.getString(R.string.version, version))
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
