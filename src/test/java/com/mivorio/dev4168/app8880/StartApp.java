/*
 * Starts the app under Robolectric from the manifest's launch intent. It can tap through the
 * dashboard list to a named screen, then walks the window's view tree and prints the visible texts
 * and web view addresses. The other tests reuse launch, tap, start and runServices. start always
 * runs the services an activity started before idling the main looper, so those services'
 * broadcasts reach the activity.
 */
package com.mivorio.dev4168.app8880;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the app in Robolectric as a device would and prints what the screen shows.
 * mvn -q test -Dtest=StartApp starts the launcher activity; -Dopen=NAME (Html808, Youtube1206 ...)
 * then taps the dashboard's entry for that screen; -Dfeed.url=URL points Youtube1206's feed at a
 * feed that this machine serves.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		if (System.getProperty("feed.url") != null) {
			// Youtube1206.feedUrl is static, so it is set before launch for the screen to read it
			// when it is created.
			Youtube1206.feedUrl = System.getProperty("feed.url");
		}
		Activity screen = launch();
		final String open = System.getProperty("open");
		if (open != null) {
			screen = tap(screen, open);
		}
		print(screen.getWindow().getDecorView());
	}

	/** Starts the activity that the manifest names as the launcher's. */
	static Activity launch() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return start(intent);
	}

	/** Taps the dashboard's entries until one starts the screen named NAME, and starts that screen. */
	static Activity tap(Activity dashboard, String name) throws Exception {
		final ListView list = (ListView) dashboard.findViewById(android.R.id.list);
		for (int position = 0; position < list.getCount(); position++) {
			// Each entry must start an activity: getNextStartedActivity removes the oldest started
			// intent, and a null intent here would fail on getComponent.
			list.performItemClick(null, position, list.getItemIdAtPosition(position));
			final Intent intent = shadowOf(dashboard).getNextStartedActivity();
			// The match needs a dot before the name, so "Youtube1206" matches
			// "app8880.Youtube1206" but not "app8880.MyYoutube1206".
			if (intent.getComponent().getClassName().endsWith("." + name)) {
				return start(intent);
			}
		}
		throw new IllegalArgumentException("The dashboard has no entry for " + name);
	}

	/** Starts the activity as the system would, runs the services that it started and delivers their broadcasts. */
	static Activity start(Intent intent) throws Exception {
		final Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		// The services run first so their broadcasts are queued before the main looper is idled;
		// otherwise the activity would show its state from before the fetch.
		runServices();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Runs each service that the app started to its end, each on its own worker thread as the
	 * system would, and destroys it once it stops itself. The broadcasts that they send wait for
	 * the main looper.
	 */
	static void runServices() throws InterruptedException {
		// Drains the started-service queue, including services that the run services start, and
		// builds each one as RssService whatever its component.
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			final RssService service = Robolectric.buildService(RssService.class, intent).create().get();
			// IntentService hands the intent to its worker thread here, so this returns before the
			// work is done.
			service.onStartCommand(intent, 0, 1);
			final long end = System.currentTimeMillis() + 30000;
			// IntentService calls stopSelf once the intent is handled. The 30-second cap stops a
			// stuck service from hanging the test; onDestroy then runs either way.
			while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < end) {
				Thread.sleep(10);
			}
			// onDestroy quits the worker's looper, which is what lets RssServiceTest see the
			// thread end.
			service.onDestroy();
		}
	}

	/** Prints the visible texts, and each web view's loaded address. */
	private static void print(View view) {
		// Skips invisible and gone subtrees entirely.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// WebView is a ViewGroup, so it must be checked before the ViewGroup branch or its
		// children would be walked instead. Buttons are TextViews, so action words print too.
		if (view instanceof WebView) {
			System.out.println("[web page] " + shadowOf((WebView) view).getLastLoadedUrl());
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
