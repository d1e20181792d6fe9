/*
 * Stand-in for the element handler of the com.feed.parser library, which no registry serves.
 * FeedParser hands each element that a handler takes to it, with the store the parse writes into.
 */
package com.feed.parser.handler;

import org.xml.sax.Attributes;

public interface ElementHandler<S> {

	/** Whether this handler takes the element with this namespace and local name. */
	boolean takes(String namespace, String name);

	/** The element opens. */
	void start(S store, Attributes attributes);

	/** The element closes; text is its own text, trimmed. */
	void end(S store, String text);
}
