/*
 * Holds the content URI of FeedProvider's items table; each item points at its channel through
 * channel_id.
 */
package com.mivorio.dev4168.app8880;

import android.net.Uri;

/**
 * The channels' items in FeedProvider: _id, channel_id, title, summary, description, content,
 * link, media_link, pubdate, _data (the path of the thumbnail's file), thumb (its address).
 */
final class ItemsUri {
	static final Uri CONTENT_URI = Uri.parse("content://" + FeedProvider.AUTHORITY + "/items");

	private ItemsUri() {
	}
}
