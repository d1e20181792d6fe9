/*
 * RSSContentActivity reads only OPEN_LINK_IN_APP, as a boolean intent extra of that name.
 */
package com.mivorio.dev4168.app8880;

/**
 * What a tap on an item of a feed that is not YouTube's opens.
 */
enum LinkAction {
	SHOW_RSS_CONTENT, OPEN_LINK_IN_APP, OPEN_LINK_IN_BROWSER
}
