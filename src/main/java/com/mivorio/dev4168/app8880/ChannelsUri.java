/*
 * Holds the content URI of FeedProvider's channels table; appending a row id addresses one
 * channel.
 */
package com.mivorio.dev4168.app8880;

import android.net.Uri;

/**
 * The feeds' channels in FeedProvider: _id, title, link, last_update.
 */
final class ChannelsUri {
	static final Uri CONTENT_URI = Uri.parse("content://" + FeedProvider.AUTHORITY + "/channels");

	private ChannelsUri() {
	}
}
