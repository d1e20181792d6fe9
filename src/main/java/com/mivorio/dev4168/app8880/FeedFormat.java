/*
 * Describes one feed format as plain data for ParserRegistry, which turns the entry element and
 * each fields row into element handlers. write decides what a finished entry becomes, and
 * subclasses may replace it, as RdfChannelFormat does.
 */
package com.mivorio.dev4168.app8880;

import android.content.ContentValues;

/**
 * Names the elements of one feed format: the element that holds one entry, and for each column of
 * the entry the element whose text, or attribute, fills it.
 */
class FeedFormat {
	static final String MEDIA = "http://search.yahoo.com/mrss/";
	static final String DC = "http://purl.org/dc/elements/1.1/";
	static final String CONTENT = "http://purl.org/rss/1.0/modules/content/";
	static final String RSS1 = "http://purl.org/rss/1.0/";
	/**
	 * An empty string stands for elements with no namespace, as RSS 2.0 uses.
	 */
	final String namespace;
	final String entry;
	/**
	 * Each { column, namespace, element } or { column, namespace, element, attribute }.
	 */
	final String[][] fields;

	FeedFormat(String namespace, String entry, String[][] fields) {
		this.namespace = namespace;
		this.entry = entry;
		this.fields = fields;
	}

	/**
	 * Hands a finished entry to the writer: an item of the channel.
	 */
	void write(EntryWriter writer, ContentValues values) {
		writer.addItem(values);
	}
}
