/*
 * Gives Html810 the shared reload of its WebView and adds nothing of its own.
 */
package com.mivorio.dev4168.app8880;

class Html810RefreshListener extends PageRefreshListener {

	Html810RefreshListener(Html810 activity) {
		super(activity);
	}
}
