/*
 * Spots repeated taps: a tap within 500 ms of the last accepted tap counts as fast.
 */
package cn.com.fh21.doctor.utils;

public class ClickHelperUtils {
	private static long lastClickTime;

	public synchronized static boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) {
			return true;
		}
		// Only accepted taps move the mark. With taps at 0, 300 and 600 ms, the 300 ms tap is fast
		// and the 600 ms tap is accepted.
		lastClickTime = time;
		return false;
	}
}
