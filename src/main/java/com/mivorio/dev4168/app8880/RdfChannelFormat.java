/*
 * Reads the RSS 1.0 channel element as if it were an entry, but write renames the stored channel
 * with its title instead of inserting an item.
 */
package com.mivorio.dev4168.app8880;

import android.content.ContentValues;

/**
 * RSS 1.0 (RDF): the channel, which stands beside the items under rdf:RDF. Its title becomes the
 * channel's.
 */
class RdfChannelFormat extends FeedFormat {

	RdfChannelFormat() {
		super(RSS1, "channel", new String[][] { { "title", RSS1, "title" } });
	}

	@Override
	void write(EntryWriter writer, ContentValues values) {
		writer.setChannelTitle(values.getAsString("title"));
	}
}
