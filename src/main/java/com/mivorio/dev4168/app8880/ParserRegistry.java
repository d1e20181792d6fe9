/*
 * Builds the handler list that a feed parse runs with: one EntryHandler per format, then one
 * FieldHandler per field row, all sharing that EntryHandler's open values. An entry's start opens
 * the values, fields inside it fill columns, and the entry's end hands the values to the format's
 * write.
 */
package com.mivorio.dev4168.app8880;

import android.content.ContentValues;

import com.feed.parser.handler.ElementHandler;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Makes the element handlers that read the entries of a feed format into an EntryWriter.
 */
class ParserRegistry {
	/**
	 * Media RSS and RSS 2.0 enclosures: the item's media link and thumbnail.
	 */
	private static final String[][] MEDIA_FIELDS = { { "media_link", FeedFormat.MEDIA, "content", "url" },
			{ "thumb", FeedFormat.MEDIA, "thumbnail", "url" }, { "media_link", "", "enclosure", "url" } };
	/**
	 * YouTube's media:group: the player's page and the video's thumbnail.
	 */
	private static final String[][] YOUTUBE_FIELDS = { { "media_link", FeedFormat.MEDIA, "player", "url" },
			{ "thumb", FeedFormat.MEDIA, "thumbnail", "url" } };

	/**
	 * Adds to handlers those that read the format's entries, with the media fields when media is
	 * set and YouTube's when youtube is.
	 */
	void addHandlers(ArrayList<ElementHandler<EntryWriter>> handlers, FeedFormat format, boolean media, boolean youtube) {
		final EntryHandler entry = new EntryHandler(format);
		handlers.add(entry);
		addFields(handlers, entry, format.fields);
		if (media) {
			addFields(handlers, entry, MEDIA_FIELDS);
		}
		if (youtube) {
			addFields(handlers, entry, YOUTUBE_FIELDS);
		}
	}

	private static void addFields(ArrayList<ElementHandler<EntryWriter>> handlers, EntryHandler entry, String[][] fields) {
		for (String[] field : fields) {
			handlers.add(new FieldHandler(entry, field));
		}
	}

	/**
	 * Opens an entry's values at its element's start and writes them at its end.
	 */
	private static final class EntryHandler implements ElementHandler<EntryWriter> {
		private final FeedFormat format;
		/**
		 * The open entry's values; null outside an entry.
		 */
		ContentValues values = null;

		EntryHandler(FeedFormat format) {
			this.format = format;
		}

		public boolean takes(String namespace, String name) {
			return format.namespace.equals(namespace) && format.entry.equals(name);
		}

		public void start(EntryWriter store, Attributes attributes) {
			// Each entry gets a new set, so values never carry over from one entry to the next.
			values = new ContentValues();
		}

		public void end(EntryWriter store, String text) {
			format.write(store, values);
			// Clearing marks the entry as closed, which switches every FieldHandler off until the
			// next entry starts.
			values = null;
		}
	}

	/**
	 * Fills one column of the open entry from an element inside it, the first such element only.
	 * An attribute is read from a link only when the link is the alternate one.
	 */
	private static final class FieldHandler implements ElementHandler<EntryWriter> {
		private final EntryHandler entry;
		private final String[] field;

		FieldHandler(EntryHandler entry, String[] field) {
			this.entry = entry;
			this.field = field;
		}

		public boolean takes(String namespace, String name) {
			// Requiring an open entry keeps a channel's own title or link, which lie outside any
			// item, from filling an item column.
			return entry.values != null && field[1].equals(namespace) && field[2].equals(name);
		}

		public void start(EntryWriter store, Attributes attributes) {
			final String rel = attributes.getValue("rel");
			// Only four-part rows read an attribute, and an element without rel counts as
			// alternate. In an entry with a rel="self" link before a rel="alternate" one, the
			// first is skipped and the second fills link.
			if (field.length > 3 && (rel == null || rel.equals("alternate"))) {
				put(attributes.getValue(field[3]));
			}
		}

		public void end(EntryWriter store, String text) {
			// Three-part rows take the element's text, which arrives at the element's end.
			if (field.length == 3) {
				put(text);
			}
		}

		private void put(String value) {
			// containsKey keeps the first value. With both media:content and enclosure present,
			// media_link comes from whichever appears first in the entry.
			if (value != null && !entry.values.containsKey(field[0])) {
				entry.values.put(field[0], value);
			}
		}
	}
}
