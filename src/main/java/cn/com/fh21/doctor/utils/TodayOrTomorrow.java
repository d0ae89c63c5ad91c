/*
 * Compares a date string with today and tomorrow, both formatted the same way in the default time
 * zone.
 */
package cn.com.fh21.doctor.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Labels a "yyyy-MM-dd" day relative to today. */
public class TodayOrTomorrow {

	private TodayOrTomorrow() {
	}

	/** "今天" for today, "明天" for tomorrow, null for any other day (or no date). */
	public static String isTodOrTom(String date) {
		if (date == null) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Calendar c = Calendar.getInstance();
		String today = sdf.format(c.getTime());
		// Calendar.add carries over month and year ends.
		c.add(Calendar.DAY_OF_MONTH, 1);
		String tomorrow = sdf.format(c.getTime());
		// Plain string equality, so a date whose month or day is not zero-padded never matches.
		if (today.equals(date)) {
			return "今天";
		}
		if (tomorrow.equals(date)) {
			return "明天";
		}
		return null;
	}
}
