/*
 * Maps RSS 2.0 items, whose elements carry no namespace; the flickr variant adds one more row.
 */
package com.mivorio.dev4168.app8880;

import java.util.Arrays;

/**
 * RSS 2.0: the items of rss/channel. Flickr's media RSS also gives each item a media:description,
 * its summary.
 */
class RssFormat extends FeedFormat {
	private static final String[][] FIELDS = { { "title", "", "title" }, { "link", "", "link" },
			{ "description", "", "description" }, { "pubdate", "", "pubDate" }, { "content", CONTENT, "encoded" } };
	/**
	 * copyOf makes room for one more row and shares the five base rows. The static block then
	 * fills index 5 with the summary row.
	 */
	private static final String[][] FLICKR_FIELDS = Arrays.copyOf(FIELDS, FIELDS.length + 1);
	static {
		FLICKR_FIELDS[FIELDS.length] = new String[] { "summary", MEDIA, "description" };
	}

	RssFormat(boolean flickr) {
		super("", "item", flickr ? FLICKR_FIELDS : FIELDS);
	}
}
