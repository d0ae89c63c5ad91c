/*
 * Unit conversions for layout code. dp uses the display density; sp uses the scaled density, which
 * also follows the user's font size setting. Each result is rounded to whole pixels.
 */
package cn.com.fh21.doctor.utils;

import android.content.Context;

/** Converts between dp, sp and pixels with the context's display metrics. */
public class DisplayUtil {

	private DisplayUtil() {
	}

	public static int dip2px(float dpValue, Context context) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest for positive values: 7 dp at density
		// 1.5 is 10.5, plus 0.5 gives 11.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(float pxValue, Context context) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int sp2px(float spValue, Context context) {
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);
	}

	public static int px2sp(float pxValue, Context context) {
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / scale + 0.5f);
	}

	/** Pixel size of a dp value, for margins and paddings. */
	public static int getPxInt(float dpValue, Context context) {
		return dip2px(dpValue, context);
	}
}
