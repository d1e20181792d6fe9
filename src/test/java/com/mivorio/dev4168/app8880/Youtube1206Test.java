/*
 * Tests the Youtube1206 list screen, opened from the dashboard as a user would open it, with its
 * static feedUrl pointed at a FeedServer beforehand. open runs the full start path, so each test
 * begins with the feed already fetched and listed. The tests cover the rows and ad, when reopening
 * starts a refresh, the refresh button and menu, taps, long-press sharing, and RSSContentActivity.
 */
package com.mivorio.dev4168.app8880;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The YouTube list screen Youtube1206, fed by a feed that this machine serves. */
@RunWith(RobolectricTestRunner.class)
public class Youtube1206Test {
	private FeedServer server;
	private Youtube1206 screen;
	private ListView list;

	@Before
	public void open() throws Exception {
		server = new FeedServer();
		// This must be set before tap, since the screen reads it when it is created.
		Youtube1206.feedUrl = server.base + "/youtube.xml";
		screen = (Youtube1206) StartApp.tap(StartApp.launch(), "Youtube1206");
		list = screen.getListView();
	}

	@After
	public void tearDown() {
		server.close();
	}

	@Test
	public void openingFetchesTheFeedAndListsItsItemsBelowTheAd() {
		// The screen appends "?v=2" to the URL it was given and writes it back into feedUrl.
		assertEquals(server.base + "/youtube.xml?v=2", Youtube1206.feedUrl);
		// Three rows: the ad at position 0, then the feed's two videos.
		assertEquals(3, list.getCount());
		assertTrue(list.getChildAt(0) instanceof AdView);
		final View row = list.getChildAt(1);
		assertEquals("First video", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("2012-03-01T10:00:00.000Z", ((TextView) row.findViewById(R.id.date)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.thumb)).getDrawable());
		assertEquals("YouTube videos", screen.getTitle().toString());
	}

	@Test
	public void refreshIsDueWhenNeverUpdatedUnreadableOrOlderThanFiveMinutes() {
		// With null nothing is changed, and the first fetch just stored a fresh last_update, so no
		// refresh starts. Four minutes against six pins the five-minute boundary. Text that cannot
		// be parsed counts as due.
		assertNull("reopened at once", reopenStartsService(null));
		assertNull(reopenStartsService(minutesAgo(4)));
		assertNotNull(reopenStartsService(minutesAgo(6)));
		assertNotNull(reopenStartsService("unreadable"));
		assertNotNull(reopenStartsService(""));
	}

	private static String minutesAgo(int minutes) {
		// The format is local time with Locale.US so the digits stay ASCII. The 60000L factor
		// makes the product a long.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() - minutes * 60000L));
	}

	/** Sets the channel's last_update (unless null), opens the screen again, and returns the service that it started. */
	private Intent reopenStartsService(String lastUpdate) {
		if (lastUpdate != null) {
			final ContentValues values = new ContentValues();
			values.put("last_update", lastUpdate);
			// A null selection updates every channel row.
			screen.getContentResolver().update(ChannelsUri.CONTENT_URI, values, null, null);
		}
		Robolectric.buildActivity(Youtube1206.class).setup();
		// Removes one started intent from the queue, so each call sees only the service this
		// reopening started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
	}

	@Test
	public void refreshActionAndMenuForceAFetchShowingProgressMeanwhile() throws Exception {
		final View refresh = screen.findViewById(R.id.item_refresh);
		final View progress = screen.findViewById(R.id.actionbar).findViewById(android.R.id.progress);
		refresh.performClick();
		// The action stays disabled while the fetch runs.
		assertFalse(refresh.isEnabled());
		StartApp.runServices();
		// Runs only the first queued main-looper task, so the state between the start and the end
		// of the fetch can be checked before idle delivers the rest.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, progress.getVisibility());
		assertTrue(refresh.isEnabled());
		// Still three rows: the forced fetch adds no duplicates.
		assertEquals(3, list.getCount());

		// The menu's R.id.refresh is a different id from the bar's R.id.item_refresh, and it also
		// starts the service.
		assertTrue(shadowOf(screen).clickMenuItem(R.id.refresh));
		assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}

	@Test
	public void tapOpensTheVideoInAPlayerElseItsMediaLinkAndTheAdOpensNothing() {
		list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
		// No app handles vnd.youtube yet, so the tap opens the item's media_link.
		assertEquals(Uri.parse(server.base + "/watch?v=video2&feature=player"), shadowOf(screen).getNextStartedActivity().getData());

		final ResolveInfo player = new ResolveInfo();
		player.activityInfo = new ActivityInfo();
		player.activityInfo.packageName = "player";
		player.activityInfo.name = "player.Player";
		// Registers a fake handler for vnd.youtube:video1, so the next tap goes to that player.
		shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:video1")), player);
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		assertEquals(Uri.parse("vnd.youtube:video1"), shadowOf(screen).getNextStartedActivity().getData());

		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		// The ad row at position 0 starts nothing.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void longPressSharesTheItemsTitleAndLink() {
		// The listener is called directly with the row's view and id, as a long press would
		// deliver them.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		final Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
		final Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is the title, a colon and a space, then the item's link.
		assertEquals("First video: " + server.base + "/watch?v=video1&feature=youtube_gdata", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void contentScreenShowsTheItemOrLoadsItsLink() {
		final Intent item = new Intent(RuntimeEnvironment.getApplication(), RSSContentActivity.class)
				.putExtra("title", "A story").putExtra("link", server.base + "/news/1")
				.putExtra("description", "<b>Bold</b> text").putExtra("OPEN_LINK_IN_APP", false);
		Activity content = Robolectric.buildActivity(RSSContentActivity.class, item).setup().get();
		assertEquals("A story", ((TextView) content.findViewById(R.id.title)).getText().toString());
		// The HTML description is shown as plain text, with its tags dropped.
		assertEquals("Bold text", ((TextView) content.findViewById(R.id.description)).getText().toString());

		// putExtra changes the same intent, so only OPEN_LINK_IN_APP differs; the link is then
		// loaded in the web view.
		content = Robolectric.buildActivity(RSSContentActivity.class, item.putExtra("OPEN_LINK_IN_APP", true)).setup().get();
		assertEquals(server.base + "/news/1", shadowOf((android.webkit.WebView) content.findViewById(R.id.webView1)).getLastLoadedUrl());
	}
}
