/*
 * Stand-in for the feed parser of the com.feed.parser library, which no registry serves: a
 * streaming, namespace-aware parse on the JDK's SAX that hands each element to the handlers that
 * take it. stop() ends a parse in progress.
 */
package com.feed.parser;

import com.feed.parser.handler.ElementHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FeedParser<S> {
	private final ElementHandler<S>[] handlers;
	private volatile boolean stopped = false;

	public FeedParser(ElementHandler<S>[] handlers) {
		this.handlers = handlers;
	}

	/** Parses the stream to its end, or until stop(), writing through the handlers into store. */
	public void parse(InputStream in, final S store) throws IOException, SAXException, ParserConfigurationException {
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		try {
			factory.newSAXParser().parse(in, new DefaultHandler() {
				private final ArrayDeque<List<ElementHandler<S>>> taken = new ArrayDeque<List<ElementHandler<S>>>();
				private final ArrayDeque<StringBuilder> texts = new ArrayDeque<StringBuilder>();

				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
					checkStopped();
					final List<ElementHandler<S>> takers = new ArrayList<ElementHandler<S>>();
					for (ElementHandler<S> handler : handlers) {
						if (handler.takes(uri, localName)) {
							handler.start(store, attributes);
							takers.add(handler);
						}
					}
					taken.push(takers);
					texts.push(new StringBuilder());
				}

				@Override
				public void characters(char[] ch, int start, int length) {
					texts.peek().append(ch, start, length);
				}

				@Override
				public void endElement(String uri, String localName, String qName) throws SAXException {
					checkStopped();
					final String text = texts.pop().toString().trim();
					for (ElementHandler<S> handler : taken.pop()) {
						handler.end(store, text);
					}
				}
			});
		} catch (Stopped e) {
			// stop() ended the parse
		}
	}

	public void stop() {
		stopped = true;
	}

	private void checkStopped() throws Stopped {
		if (stopped) {
			throw new Stopped();
		}
	}

	private static class Stopped extends SAXException {
	}
}
