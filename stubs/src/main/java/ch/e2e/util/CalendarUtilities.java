package ch.e2e.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Stand-in for the host's date utilities.
 */
public final class CalendarUtilities {

	private CalendarUtilities() {
	}

	/**
	 * The time in ISO 8601 with milliseconds and the calendar's offset, e.g.
	 * 2026-12-15T10:00:00.250+01:00; null for null.
	 */
	public static String toISO8601(Calendar c) {
		if (c == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
		format.setTimeZone(c.getTimeZone());
		return format.format(c.getTime());
	}
}
