/*
 * Gives Html807 the shared reload of its WebView and adds nothing of its own.
 */
package com.mivorio.dev4168.app8880;

class Html807RefreshListener extends PageRefreshListener {

	Html807RefreshListener(Html807 activity) {
		super(activity);
	}
}
