/*
 * Runs RssService against a FeedServer for YouTube Atom, RSS 2, RDF, gzip-compressed and Flickr
 * media feeds, then reads back the rows it stored through the items content provider. setUp
 * inserts a new channel row and keeps its id. fetch starts the service for that id, runs it to its
 * end through StartApp.runServices, and collects the items whose channel_id matches. tearDown
 * closes the server after each test.
 */
package com.mivorio.dev4168.app8880;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RssServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private FeedServer server;
	/**
	 * The id of the channel row that setUp inserts; fetch files and queries items under it, and
	 * one test moves it on to get an empty channel.
	 */
	private long channelId;

	@Before
	public void setUp() throws Exception {
		server = new FeedServer();
		final ContentValues channel = new ContentValues();
		channel.put("title", "channel");
		channel.put("link", "channel");
		// parseId reads the numeric last segment of the returned Uri, so channelId is the new
		// row's id.
		channelId = ContentUris.parseId(app.getContentResolver().insert(ChannelsUri.CONTENT_URI, channel));
	}

	@After
	public void tearDown() {
		server.close();
	}

	/** Fetches the feed through RssService as Youtube1206 starts it, and returns the channel's items. */
	private List<ContentValues> fetch(String path, boolean media, boolean youtube, boolean flickr) throws Exception {
		final Intent intent = new Intent(app, RssService.class);
		intent.putExtra("URL", server.base + path);
		intent.putExtra("CHANNEL_ID", channelId);
		intent.putExtra("MEDIA_SUPPORT", media);
		intent.putExtra("YOU_TUBE_FEED", youtube);
		intent.putExtra("FLICKR_ACTIVITY", flickr);
		// Under Robolectric this only records the intent; runServices then creates the service and
		// runs it to completion on its worker thread.
		app.startService(intent);
		StartApp.runServices();
		final List<ContentValues> items = new ArrayList<ContentValues>();
		// No sort order is given, so the row order is the provider's default; the tests pick items
		// by position and rely on it.
		try (Cursor cursor = app.getContentResolver().query(ItemsUri.CONTENT_URI, null, "channel_id = ?",
				new String[] { Long.toString(channelId) }, null)) {
			while (cursor.moveToNext()) {
				final ContentValues values = new ContentValues();
				// Copies every column of the current row, so the tests can read any column by
				// name.
				android.database.DatabaseUtils.cursorRowToContentValues(cursor, values);
				items.add(values);
			}
		}
		return items;
	}

	@Test
	public void youtubeAtomFeedFillsItemsWithPlayerAndThumbnailOnceAndBroadcastsItsUrl() throws Exception {
		// The feed is fetched twice so that the size check below shows a second fetch adds no
		// duplicate items.
		fetch("/youtube.xml", true, true, false);
		final List<ContentValues> items = fetch("/youtube.xml", true, true, false);
		assertEquals(2, items.size());
		final ContentValues first = items.get(0);
		assertEquals("First video", first.getAsString("title"));
		assertEquals(server.base + "/watch?v=video1&feature=youtube_gdata", first.getAsString("link"));
		assertEquals(server.base + "/watch?v=video1&feature=player", first.getAsString("media_link"));
		assertEquals(server.base + "/thumb.png", first.getAsString("thumb"));
		// _data holds the path of a file the service wrote; its length must equal the expected
		// byte count.
		assertEquals(84, new File(first.getAsString("_data")).length());
		assertEquals("2012-03-01T10:00:00.000Z", first.getAsString("pubdate"));
		assertEquals("The first of two videos.", first.getAsString("content"));
		assertEquals("2012-02-01T10:00:00.000Z", items.get(1).getAsString("pubdate"));

		// Broadcasts pile up across both fetches, so entries 0 and 1 come from the first fetch.
		final List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		assertEquals("com.mivorio.dev4168.app8880.intent.action.FEED_STARTING", broadcasts.get(0).getAction());
		assertEquals("com.mivorio.dev4168.app8880.intent.action.FEED_PROCESSED", broadcasts.get(1).getAction());
		assertEquals(server.base + "/youtube.xml", broadcasts.get(1).getStringExtra("URL"));
	}

	@Test
	public void rss2FeedFillsItemsWithEnclosureOnlyWithMediaSupport() throws Exception {
		final List<ContentValues> items = fetch("/rss2.xml", true, false, false);
		assertEquals(2, items.size());
		final ContentValues first = items.get(0);
		assertEquals("First story", first.getAsString("title"));
		assertEquals(server.base + "/news/1", first.getAsString("link"));
		assertEquals("<b>First</b> summary", first.getAsString("description"));
		assertEquals("<p>The first story in full</p>", first.getAsString("content"));
		assertEquals("Tue, 01 May 2012 10:00:00 GMT", first.getAsString("pubdate"));
		assertEquals(server.base + "/news/1.mp3", first.getAsString("media_link"));

		// Moves to a channel id that holds no items yet, so the next query sees only what the
		// media-less fetch stores.
		channelId++;
		// Without MEDIA_SUPPORT the enclosure is not stored, so media_link stays null.
		assertNull(fetch("/rss2.xml", false, false, false).get(0).getAsString("media_link"));
	}

	@Test
	public void rdfFeedFillsItemsBesideItsChannelAndNamesTheChannel() throws Exception {
		final List<ContentValues> items = fetch("/rdf.xml", false, false, false);
		assertEquals(1, items.size());
		assertEquals("RDF item", items.get(0).getAsString("title"));
		assertEquals(server.base + "/rdf/1", items.get(0).getAsString("link"));
		assertEquals("2012-05-01T10:00:00Z", items.get(0).getAsString("pubdate"));
		// The channel row was inserted as "channel"; the RDF fetch must overwrite its title from
		// the feed.
		try (Cursor channel = app.getContentResolver().query(ContentUris.withAppendedId(ChannelsUri.CONTENT_URI, channelId),
				null, null, null, null)) {
			assertTrue(channel.moveToFirst());
			assertEquals("RDF channel", channel.getString(channel.getColumnIndexOrThrow("title")));
		}
	}

	@Test
	public void destroyedServiceEndsItsWorkerThread() throws Exception {
		fetch("/rss2.xml", false, false, false);
		// Android's IntentService names its worker thread "IntentService[" plus the service name,
		// so this finds RssService's worker.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("IntentService[RssService]")) {
				// runServices has already called onDestroy, so the worker's looper should have
				// quit and the thread should end within the 10-second wait.
				thread.join(10000);
				assertFalse(thread.isAlive());
			}
		}
	}

	@Test
	public void gzipEncodedFeedIsReadDecompressed() throws Exception {
		// The gzip path carries the same YouTube feed; two items prove the body was decompressed
		// before parsing.
		final List<ContentValues> items = fetch("/gzip/youtube.xml", false, true, false);
		assertEquals(2, items.size());
		assertEquals("Second video", items.get(1).getAsString("title"));
	}

	@Test
	public void flickrActivityReadsMediaRss() throws Exception {
		final List<ContentValues> items = fetch("/flickr.xml", false, false, true);
		assertEquals(1, items.size());
		final ContentValues photo = items.get(0);
		assertEquals("A photo", photo.getAsString("title"));
		assertEquals(server.base + "/photos/1.jpg", photo.getAsString("media_link"));
		assertEquals(server.base + "/thumb.png", photo.getAsString("thumb"));
		// Flickr media RSS puts the photo's text in the summary column, not in content.
		assertEquals("Taken at dawn", photo.getAsString("summary"));
	}
}
