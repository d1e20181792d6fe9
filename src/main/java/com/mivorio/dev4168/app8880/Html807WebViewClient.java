/*
 * Passes Html807's showProgress and hideProgress to PageWebViewClient as its page-start and
 * page-finish callbacks.
 */
package com.mivorio.dev4168.app8880;

/**
 * Shows the action bar's progress while a page loads.
 */
class Html807WebViewClient extends PageWebViewClient {

	Html807WebViewClient(Html807 activity) {
		super(activity::showProgress, activity::hideProgress);
	}
}
