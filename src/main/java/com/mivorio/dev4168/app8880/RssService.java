/*
 * Downloads one feed per intent, parses it into a channel's entry store, and announces the start
 * and the finish by broadcast. onHandleIntent reads the URL, channel id and flags from the extras
 * and sends FEED_STARTING. It then fetches the URL with a 10-second socket timeout, unwraps gzip
 * bodies, and hands the stream to a FeedParser built from handlers that ParserRegistry adds for
 * each format it finds. The running parser sits in a static field so onDestroy can stop it, and a
 * static counter of feeds in progress decides when FEED_PROCESSED is sent.
 */
package com.mivorio.dev4168.app8880;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;

import com.feed.parser.FeedParser;
import com.feed.parser.handler.ElementHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public class RssService extends IntentService {
	private long channelId = -1;
	private String feedUrl = "";
	private ParserRegistry parserRegistry;
	private EntryWriter itemStore = null;
	/**
	 * Shared across instances so onDestroy, run when an activity stops the service, can halt a
	 * parse still in progress on the worker thread; cleared once each intent finishes.
	 */
	private static FeedParser currentParser = null;
	/**
	 * Incremented per intent before the fetch and decremented after it; FEED_PROCESSED goes out
	 * only when it returns to zero.
	 */
	private static int startingFeeds = 0;
	
	public RssService() {
		super("RssService");
		parserRegistry = new ParserRegistry();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Without extras nothing is fetched and neither broadcast is sent.
		Bundle params = intent.getExtras();
		feedUrl = "";
		if (params != null) {
			channelId = params.getLong("CHANNEL_ID");
			feedUrl = params.getString("URL");
			boolean mediaSupport = params.getBoolean("MEDIA_SUPPORT");
			final boolean isFlickrActivity = params.getBoolean("FLICKR_ACTIVITY", false);
			final boolean youtubeFeed = params.getBoolean("YOU_TUBE_FEED", false);
			// YouTube feeds are parsed with media support off, whatever the caller asked for.
			if( youtubeFeed ) {
				mediaSupport = false;
			}
			Intent broadcastIntent = new Intent();
			broadcastIntent.setAction("com.mivorio.dev4168.app8880.intent.action.FEED_STARTING");
			broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
			// Receivers compare this URL with their own feed to decide whether the broadcast
			// concerns them.
			broadcastIntent.putExtra("URL", feedUrl);
			broadcastIntent.putExtra("STARTING", true);
			sendBroadcast(broadcastIntent);
			++startingFeeds;
			// The two branches differ only in handler setup: the Flickr path skips format
			// detection and always uses an RSS format built with true, with media support forced
			// on.
			if (!isFlickrActivity) {
				final ContentResolver contentResolver = getContentResolver();
				itemStore = new EntryWriter(contentResolver, channelId);
				
				System.setProperty("httpclient.useragent", "com.mivorio.dev4168.app8880");
				// Create an HTTP client
				HttpClient client = new DefaultHttpClient();
				final HttpParams httpParams = client.getParams();
				try {
					// Create a GET request to the URL that was passed in
					HttpGet get = new HttpGet(feedUrl);
					httpParams.setParameter("http.socket.timeout", new Integer(
							10000));
					HttpClientParams.setRedirecting(httpParams, false);
					HttpResponse response = client.execute(get);
					InputStream inputStream = response.getEntity()
							.getContent();
					Header contentEncoding = response
							.getFirstHeader("Content-Encoding");
					if (contentEncoding != null
							&& contentEncoding.getValue().equalsIgnoreCase(
									"gzip")) {
						// Only a gzip Content-Encoding is unwrapped; any other encoding reaches
						// the parser as sent.
						inputStream = new GZIPInputStream(inputStream);
					}
					// Pass the input stream to the parser
					PushbackInputStream pushbackStream = null;
					try {
						// The pushback capacity equals the sniffing buffer below, so every byte
						// read for detection can be pushed back and the parser starts at the first
						// byte of the body.
						pushbackStream = new PushbackInputStream(inputStream, 1024);
						// Peek at the first bytes to detect the feed format
						boolean isRdf = false;
						boolean isAtom = false;
						boolean isRss = false;
						byte[] bytes = new byte[1024];
						int count = pushbackStream.read(bytes);
						String str = new String(bytes);
						// The checks are independent: a body holding two markers gets both handler
						// sets, and one holding none gets an empty handler array.
						isRdf = str.contains("<rdf:RDF");
						isAtom = str.contains("<feed");
						isRss = str.contains("<rss");
						pushbackStream.unread(bytes, 0, count);
						ArrayList handlers = new ArrayList();
						if( isRdf ) {
							parserRegistry.addHandlers(handlers, new RdfChannelFormat(), mediaSupport, youtubeFeed);
							parserRegistry.addHandlers(handlers, new RdfItemFormat(), mediaSupport, youtubeFeed);
						}
						if( isRss ) {
							parserRegistry.addHandlers(handlers, new RssFormat(false), mediaSupport, youtubeFeed);
						}
						if( isAtom ) {
							parserRegistry.addHandlers(handlers, new AtomFormat(), mediaSupport, youtubeFeed);
						}
						final ElementHandler[] handlerArray = (ElementHandler[]) handlers.toArray(new ElementHandler[handlers.size()]);
						final FeedParser parser = new FeedParser(handlerArray);
						// Published before parse starts so onDestroy, on another thread, can stop
						// this parser.
						currentParser = parser;
						parser.parse(pushbackStream, itemStore);
					} catch( Exception e ) {
						// A parse failure ends this feed without rethrowing; the finally block
						// closes both streams and the counter update below is still reached.
						e.getMessage();
					} finally {
						if( pushbackStream != null ) {
							pushbackStream.close();
						}
						inputStream.close();
					}
				} catch( IOException e ) {
				} catch( IllegalArgumentException iae ) {
				}
				// Reached after success or after a caught network or URL error, so a failed fetch
				// still counts as finished below.
				client.getConnectionManager().shutdown();
				
			} else {
				final ContentResolver contentResolver = getContentResolver();
				itemStore = new EntryWriter(contentResolver, channelId);
				
				System.setProperty("httpclient.useragent", "com.mivorio.dev4168.app8880");
				// Create an HTTP client
				HttpClient client = new DefaultHttpClient();
				final HttpParams httpParams = client.getParams();
				try {
					// Create a GET request to the URL that was passed in
					HttpGet get = new HttpGet(feedUrl);
					httpParams.setParameter("http.socket.timeout", new Integer(
							10000));
					HttpClientParams.setRedirecting(httpParams, false);
					HttpResponse response = client.execute(get);
					InputStream inputStream = response.getEntity()
							.getContent();
					Header contentEncoding = response
							.getFirstHeader("Content-Encoding");
					if (contentEncoding != null
							&& contentEncoding.getValue().equalsIgnoreCase(
									"gzip")) {
						inputStream = new GZIPInputStream(inputStream);
					}
					// Pass the input stream to the parser
					PushbackInputStream pushbackStream = null;
					try {
						pushbackStream = new PushbackInputStream(inputStream, 1024);
						ArrayList handlers = new ArrayList();
						parserRegistry.addHandlers(handlers, new RssFormat(true), true, false);
						final ElementHandler[] handlerArray = (ElementHandler[]) handlers.toArray(new ElementHandler[handlers.size()]);
						currentParser = new FeedParser(handlerArray);
						currentParser.parse(pushbackStream, itemStore);
					} catch( Exception e ) {
						e.getMessage();
					} finally {
						if( pushbackStream != null ) {
							pushbackStream.close();
						}
						inputStream.close();
					}
				} catch( IOException e ) {
				} catch( IllegalArgumentException iae ) {
				}
				client.getConnectionManager().shutdown();

			} 
			// Each intent undoes its own increment; the finish broadcast carries this intent's
			// URL.
			--startingFeeds;
			if( startingFeeds == 0 ) {
				broadcastIntent = new Intent();
				broadcastIntent.setAction("com.mivorio.dev4168.app8880.intent.action.FEED_PROCESSED");
				broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
				broadcastIntent.putExtra("URL", feedUrl);
				broadcastIntent.putExtra("STARTING", false);
				sendBroadcast(broadcastIntent);
			}
			// Cleared so a later onDestroy does not try to stop a parser that has already
			// finished.
			if( currentParser != null ) {
				currentParser = null;
			}

		}

	}
	
	@Override
	public void onDestroy() {
		// Read once into a local because onHandleIntent may null the field from the worker thread
		// between the check and the call.
		final FeedParser parser = currentParser;
		if( parser != null ) {
			parser.stop();
			currentParser = null;
		}
		super.onDestroy();
	}
	
	
}
