/*
 * Maps RSS 1.0 item elements to item columns, taking pubdate from Dublin Core's date and content
 * from content:encoded.
 */
package com.mivorio.dev4168.app8880;

/**
 * RSS 1.0 (RDF): the items, which stand beside the channel under rdf:RDF.
 */
class RdfItemFormat extends FeedFormat {

	RdfItemFormat() {
		super(RSS1, "item", new String[][] { { "title", RSS1, "title" }, { "link", RSS1, "link" },
				{ "description", RSS1, "description" }, { "pubdate", DC, "date" }, { "content", CONTENT, "encoded" } });
	}
}
