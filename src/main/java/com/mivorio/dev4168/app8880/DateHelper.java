/*
 * Formats the current time and parses text back in the one pattern. Each call makes its own
 * SimpleDateFormat, because that class keeps mutable state and is not thread-safe.
 */
package com.mivorio.dev4168.app8880;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The one format in which the channels' last_update is written and read.
 */
final class DateHelper {
	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	private DateHelper() {
	}

	static String currentDateString() {
		// Locale.US keeps the digits ASCII whatever the device locale is.
		return new SimpleDateFormat(FORMAT, Locale.US).format(new Date());
	}

	/**
	 * The date that the text gives, or null when it gives none in this format.
	 */
	static Date parseDate(String text) {
		try {
			return new SimpleDateFormat(FORMAT, Locale.US).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
