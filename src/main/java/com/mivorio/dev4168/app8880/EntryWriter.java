/*
 * Writes the parsed entries of one channel into FeedProvider through a ContentResolver. It skips
 * entries that are already stored, and it downloads each new item's thumbnail to a temporary file
 * before the insert. It also renames the channel when a format hands it a channel title. Every
 * write carries the channelId given at construction.
 */
package com.mivorio.dev4168.app8880;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The store that RssService's parse writes into: each entry becomes an item of the channel.
 */
class EntryWriter {
	private final ContentResolver contentResolver;
	/**
	 * The channels row id that every inserted item and every title update refer to.
	 */
	private final long channelId;

	EntryWriter(ContentResolver contentResolver, long channelId) {
		this.contentResolver = contentResolver;
		this.channelId = channelId;
	}

	/**
	 * Inserts the item unless the channel holds one with its link and title already. A missing
	 * link or title is stored as "". The thumbnail at thumb is fetched into a file, whose path is
	 * the item's _data.
	 */
	void addItem(ContentValues values) {
		for (String column : new String[] { "link", "title" }) {
			// Blanking missing values keeps null arguments out of the lookup below. A SQL
			// comparison with NULL never matches, so an item with no link or title could otherwise
			// never be found as a duplicate.
			if (values.getAsString(column) == null) {
				values.put(column, "");
			}
		}
		final Cursor known = contentResolver.query(ItemsUri.CONTENT_URI, new String[] { "_id" },
				"channel_id = ? AND link = ? AND title = ?",
				new String[] { Long.toString(channelId), values.getAsString("link"), values.getAsString("title") }, null);
		try {
			if (known.moveToFirst()) {
				return;
			}
		} finally {
			known.close();
		}
		final String thumb = values.getAsString("thumb");
		if (thumb != null) {
			try {
				values.put("_data", fetch(thumb).getPath());
			} catch (IOException e) {
				// The row shows no thumbnail.
			}
		}
		// Set after the caller's values, so the item always belongs to this channel.
		values.put("channel_id", channelId);
		contentResolver.insert(ItemsUri.CONTENT_URI, values);
	}

	void setChannelTitle(String title) {
		final ContentValues values = new ContentValues();
		values.put("title", title);
		contentResolver.update(ChannelsUri.CONTENT_URI, values, "_id=?", new String[] { Long.toString(channelId) });
	}

	private static File fetch(String address) throws IOException {
		final File file = File.createTempFile("thumb", null);
		final InputStream in = new URL(address).openStream();
		try {
			final OutputStream out = new FileOutputStream(file);
			try {
				final byte[] buffer = new byte[8192];
				// read returns -1 at the end of the stream, which ends the copy; each pass writes
				// only the count bytes just read.
				for (int count; (count = in.read(buffer)) > 0;) {
					out.write(buffer, 0, count);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		return file;
	}
}
