/*
 * Debug-only logging: each call checks BuildConfig.DEBUG, which is false in release builds, so
 * nothing is logged there.
 */
package cn.com.fh21.doctor.utils;

import android.util.Log;

import cn.com.fh21.doctor.BuildConfig;

/**
 * App log. Messages go to logcat only in debug builds; the one-argument forms use the tag "fh21".
 */
public class L {
	private static final String TAG = "fh21";

	private L() {
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			// String.valueOf turns a null message into the text "null".
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}
}
