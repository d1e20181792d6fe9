/*
 * Robolectric tests of the four web page screens. Each screen must load its bundled asset page,
 * and the refresh action must reload it. The action bar's progress must follow page loading, and
 * back must walk the WebView history before it closes the screen.
 */
package com.mivorio.dev4168.app8880;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web page screens Html807 to Html810. */
@RunWith(RobolectricTestRunner.class)
public class HtmlPageTest {

	@Test
	public void eachScreenLoadsThePageThatTheAppShips() throws Exception {
		for (String screen : new String[] { "Html807", "Html808", "Html809", "Html810" }) {
			final Activity page = StartApp.tap(StartApp.launch(), screen);
			final String url = shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl();
			// The lowercased screen name names the asset, so Html807 loads html807.html from the
			// app's assets.
			assertEquals("file:///android_asset/" + screen.toLowerCase() + ".html", url);
			// The substring keeps the leading slash, and File resolves "/html807.html" as a child
			// of src/main/assets, so the page must exist in the source tree.
			assertTrue(new File("src/main/assets", url.substring(url.lastIndexOf('/'))).isFile());
		}
	}

	@Test
	public void refreshActionReloadsThePage() throws Exception {
		final Activity page = StartApp.tap(StartApp.launch(), "Html810");
		page.findViewById(R.id.item_refresh).performClick();
		assertEquals(1, shadowOf((WebView) page.findViewById(R.id.webView1)).getReloadInvocations());
	}

	@Test
	public void actionBarShowsProgressWhileAPageLoads() throws Exception {
		final Activity page = StartApp.tap(StartApp.launch(), "Html807");
		final WebView webView = (WebView) page.findViewById(R.id.webView1);
		final View progress = page.findViewById(R.id.actionbar).findViewById(android.R.id.progress);
		// Calls the installed client's callbacks directly, as WebView would at the start and end
		// of a load.
		shadowOf(webView).getWebViewClient().onPageStarted(webView, "file:///android_asset/html807.html", null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_asset/html807.html");
		assertEquals(View.GONE, progress.getVisibility());
	}

	@Test
	public void backStepsThroughThePageHistoryThenLeaves() throws Exception {
		final Activity page = StartApp.tap(StartApp.launch(), "Html808");
		final WebView webView = (WebView) page.findViewById(R.id.webView1);
		shadowOf(webView).setCanGoBack(true);
		pressBack(page);
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		// While history remains, back only steps the WebView back and the screen stays open.
		assertFalse(page.isFinishing());

		shadowOf(webView).setCanGoBack(false);
		pressBack(page);
		// The count stays at 1, because with no history back skips goBack and finishes the screen.
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertTrue(page.isFinishing());
	}

	private static void pressBack(Activity activity) {
		// Both key halves are sent, because Activity acts on a back press at key up, after a
		// tracked key down.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
