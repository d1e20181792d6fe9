/*
 * Gives Html808 the shared reload of its WebView and adds nothing of its own.
 */
package com.mivorio.dev4168.app8880;

class Html808RefreshListener extends PageRefreshListener {

	Html808RefreshListener(Html808 activity) {
		super(activity);
	}
}
