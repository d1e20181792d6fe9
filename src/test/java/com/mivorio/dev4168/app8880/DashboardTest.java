/*
 * Robolectric tests that walk the app from the dashboard. They cover the launcher list and the
 * screen each entry starts, the action bar's title, theme and home action, the about dialog from a
 * screen's menu, and the ad banner with and without the small-screen fade.
 */
package com.mivorio.dev4168.app8880;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdView;
import com.markupartist.android.widget.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start, and the action bar, about dialog and ad banner that every screen uses. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	@Test
	public void launcherListsTheFiveScreensAndEachTapStartsItsScreen() throws Exception {
		final Activity dashboard = StartApp.launch();
		assertTrue(dashboard instanceof MivorioDashboardActivity);
		final ListView list = (ListView) dashboard.findViewById(android.R.id.list);
		final String[] names = { "Html807", "Html808", "Html809", "Html810", "Youtube1206" };
		assertEquals(names.length, list.getCount());
		assertEquals("Page 807", list.getItemAtPosition(0));
		for (int position = 0; position < names.length; position++) {
			// The row id passed is the position as well; the dashboard starts SCREENS[position].
			list.performItemClick(null, position, position);
			final Intent started = shadowOf(dashboard).getNextStartedActivity();
			// The started component must be the screen class of that name in the app's package.
			assertEquals(MivorioDashboardActivity.class.getPackage().getName() + "." + names[position],
					started.getComponent().getClassName());
		}
	}

	@Test
	public void actionBarHasTheScreensTitleThemeAndWayHome() throws Exception {
		final Activity page = StartApp.tap(StartApp.launch(), "Html809");
		final ActionBar bar = (ActionBar) page.findViewById(R.id.actionbar);
		// Html809 is third in the list, so the bar and the window both carry the third screen
		// title.
		assertEquals("Page 809", ((TextView) bar.findViewById(android.R.id.title)).getText().toString());
		assertEquals("Page 809", page.getTitle().toString());
		// Checks the bar's background against the fixed colour that theme 2 is expected to give.
		assertEquals(0xFF6A1B9A, ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor());
		bar.findViewById(android.R.id.home).performClick();
		assertEquals(MivorioDashboardActivity.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aboutOnEachScreensMenuShowsNameAndVersion() throws Exception {
		try (FeedServer server = new FeedServer()) {
			// Points Youtube1206 at the local server's YouTube feed, so that its screen has a feed
			// to read.
			Youtube1206.feedUrl = server.base + "/youtube.xml";
			for (String screen : new String[] { "Html807", "Youtube1206" }) {
				final Activity activity = StartApp.tap(StartApp.launch(), screen);
				assertTrue(shadowOf(activity).clickMenuItem(R.id.about));
				final ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
				assertEquals("Mivorio", dialog.getTitle().toString());
				assertEquals("Version 1.0", dialog.getMessage().toString());
			}
		}
	}

	@Test
	public void adBannerShowsBelowThePage() throws Exception {
		final Activity page = StartApp.tap(StartApp.launch(), "Html808");
		final ViewGroup content = (ViewGroup) page.findViewById(R.id.contentLayout);
		// The banner is expected as the last child of contentLayout, that is, below the page.
		final View banner = content.getChildAt(content.getChildCount() - 1);
		assertTrue(banner instanceof AdView);
		assertEquals("Advertisement", ((AdView) banner).getText().toString());
		// On a screen that is not small, the banner gets no animation.
		assertNull(banner.getAnimation());
	}

	/**
	 * The small qualifier makes isSmallScreen true, so the banner is expected to carry the delayed
	 * fade.
	 */
	@Test
	@Config(qualifiers = "small")
	public void adBannerFadesInAfterTheDelayOnASmallScreen() throws Exception {
		final Activity page = StartApp.tap(StartApp.launch(), "Html808");
		final View banner = page.findViewById(R.id.adView);
		assertNotNull(banner.getAnimation());
		// The fade's start offset must equal requestDelayMs.
		assertEquals(AdHelper.requestDelayMs(), banner.getAnimation().getStartOffset());
	}
}
