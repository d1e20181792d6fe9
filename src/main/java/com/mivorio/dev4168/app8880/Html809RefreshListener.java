/*
 * Gives Html809 the shared reload of its WebView and adds nothing of its own.
 */
package com.mivorio.dev4168.app8880;

class Html809RefreshListener extends PageRefreshListener {

	Html809RefreshListener(Html809 activity) {
		super(activity);
	}
}
