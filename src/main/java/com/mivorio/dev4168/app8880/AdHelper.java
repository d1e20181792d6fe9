/*
 * Builds the ad banner view and its request, and times how the banner appears: a small screen can
 * keep it transparent for requestDelayMs and then fade it in over FADE_MS. All members are static
 * and keep no state.
 */
package com.mivorio.dev4168.app8880;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Makes the ad banner (R.layout.ad_banner, holding the AdView R.id.adView) and its request.
 */
final class AdHelper {
	/**
	 * Length of the fade itself, counted after any start offset.
	 */
	private static final long FADE_MS = 500;

	private AdHelper() {
	}

	static View inflateAd(LayoutInflater inflater) {
		// No parent is passed, so the banner comes back unattached for the caller to add.
		return inflater.inflate(R.layout.ad_banner, null);
	}

	static com.google.ads.c createAdRequest() {
		return new com.google.ads.c();
	}

	static boolean isSmallScreen(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				== Configuration.SCREENLAYOUT_SIZE_SMALL;
	}

	/**
	 * Keeps the view transparent for delayMs, then fades it in.
	 */
	static void fadeInAfterDelay(View view, long delayMs) {
		final AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setStartOffset(delayMs);
		fadeIn.setDuration(FADE_MS);
		// Applies the starting alpha of 0 during the offset, so with delayMs 2000 the view stays
		// hidden until 2000 ms and is opaque at 2500 ms.
		fadeIn.setFillBefore(true);
		view.startAnimation(fadeIn);
	}

	/**
	 * How long a small screen waits for the ad before showing its banner.
	 */
	static long requestDelayMs() {
		return 2000;
	}
}
