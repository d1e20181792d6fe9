/*
 * On each click, calls refreshFeed on the Youtube1206 screen it was made with, passing true; it
 * keeps no other state.
 */
package com.mivorio.dev4168.app8880;

import android.view.View;

/**
 * The action bar's refresh action: forces a new fetch of the feed.
 */
class RefreshMenuListener implements View.OnClickListener {
	private final Youtube1206 activity;

	RefreshMenuListener(Youtube1206 activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.refreshFeed(true);
	}
}
