/*
 * Turns server timestamps into display strings. Each public formatter parses its text argument and
 * passes it to one private format call with a fixed pattern. The other methods read the clock or
 * compute today's bounds in unix seconds. Patterns use Locale.CHINA and the device's default time
 * zone, so the same timestamp prints differently on devices set to different zones.
 */
package cn.com.fh21.doctor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats server times (unix seconds as strings) for display, in the device's time zone.
 * Input that is not a number gives "".
 */
public class TimeUtil {

	private TimeUtil() {
	}

	private static String format(String pattern, long millis) {
		// A new SimpleDateFormat is made on each call because its instances are not thread-safe.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	/** Seconds string to the pattern, "" when it is not a number. */
	private static String fromSeconds(String seconds, String pattern) {
		long s;
		try {
			// trim allows surrounding spaces. A null string or non-integer text such as "1.5"
			// throws a RuntimeException, caught below, giving "".
			s = Long.parseLong(seconds.trim());
		} catch (RuntimeException e) {
			return "";
		}
		// Seconds times 1000 gives the milliseconds Date expects.
		return format(pattern, s * 1000L);
	}

	/** "yyyy-MM-dd" */
	public static String getStrTime(String seconds) {
		return fromSeconds(seconds, "yyyy-MM-dd");
	}

	/** "yyyy-MM-dd HH:mm" */
	public static String getStrTime2(String seconds) {
		return fromSeconds(seconds, "yyyy-MM-dd HH:mm");
	}

	/** "yyyy年MM月dd日 HH:mm" from a time in milliseconds. */
	public static String getStrTime2_1(String millis) {
		long ms;
		try {
			ms = Long.parseLong(millis.trim());
		} catch (RuntimeException e) {
			return "";
		}
		// This one already takes milliseconds, so there is no multiplication.
		return format("yyyy年MM月dd日 HH:mm", ms);
	}

	/** "yyyy年MM月dd日 HH:mm" from seconds. */
	public static String getStrTime2_1_1(String seconds) {
		return fromSeconds(seconds, "yyyy年MM月dd日 HH:mm");
	}

	/** "yyyy-MM-dd HH:mm:ss" */
	public static String getStrTime3(String seconds) {
		return fromSeconds(seconds, "yyyy-MM-dd HH:mm:ss");
	}

	/** "yyyy年MM月dd日" */
	public static String getStrTime4(String seconds) {
		return fromSeconds(seconds, "yyyy年MM月dd日");
	}

	/** "yyyyMMdd", comparable with getCurrentTime1(). */
	public static String getStrTime5(String seconds) {
		return fromSeconds(seconds, "yyyyMMdd");
	}

	/** "HH:mm" */
	public static String getStrTime6(String seconds) {
		return fromSeconds(seconds, "HH:mm");
	}

	/** "HH:mm", the clock part shown after a "MM-dd(今天)" date. */
	public static String getStrTime7_1(String seconds) {
		return fromSeconds(seconds, "HH:mm");
	}

	/** "MM-dd" */
	public static String getStrTimeMMdd(String seconds) {
		return fromSeconds(seconds, "MM-dd");
	}

	/** Now as "yyyy-MM-dd HH:mm". */
	public static String getCurrentTime() {
		return format("yyyy-MM-dd HH:mm", System.currentTimeMillis());
	}

	/** Today as "yyyyMMdd". */
	public static String getCurrentTime1() {
		return format("yyyyMMdd", System.currentTimeMillis());
	}

	/** Today as "yyyy-MM-dd". */
	public static String getCurrentTime2() {
		return format("yyyy-MM-dd", System.currentTimeMillis());
	}

	/** Now as "yyyy-MM-dd HH:mm:ss", for "last updated" labels. */
	public static String getStringDate() {
		return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
	}

	/** The time so many minutes after millis, as "yyyy年MM月dd日 HH:mm". */
	public static String getFutureTime(long millis, int minutes) {
		// The 60000L literal makes the product long, so a large minute count cannot overflow int;
		// for example, 90 minutes adds 5,400,000 ms.
		return format("yyyy年MM月dd日 HH:mm", millis + minutes * 60000L);
	}

	/** Today's 00:00:00 in unix seconds. */
	public static long getTimesmorning() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis() / 1000L;
	}

	/** The end of today (the next midnight) in unix seconds. */
	public static long getTimesEvening() {
		Calendar c = Calendar.getInstance();
		// Adding a calendar day instead of 86400 seconds lands on the real next midnight, even on
		// days of 23 or 25 hours.
		c.setTimeInMillis(getTimesmorning() * 1000L);
		c.add(Calendar.DAY_OF_MONTH, 1);
		return c.getTimeInMillis() / 1000L;
	}

	/**
	 * Compares two "yyyy-MM-dd" dates: 1 when first is later, -1 when earlier, 0 for the same
	 * day. Strings that are not such dates are compared as text.
	 */
	public static int bigOrSmall(String first, String second) {
		// Parsing is lenient by default, so an out-of-range month such as 13 rolls into the next
		// year, and any text after the date is ignored.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		int result;
		try {
			Date a = sdf.parse(first);
			Date b = sdf.parse(second);
			result = a.compareTo(b);
		} catch (ParseException e) {
			result = String.valueOf(first).compareTo(String.valueOf(second));
		}
		// signum maps any positive or negative compareTo result to 1 or -1.
		return Integer.signum(result);
	}
}
