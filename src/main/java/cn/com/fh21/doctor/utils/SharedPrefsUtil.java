/*
 * Two private preference files, opened by name on each call, back every getter and setter. Each
 * overload maps to the SharedPreferences getter or editor put of the same type.
 */
package cn.com.fh21.doctor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's preferences. getValue/putValue use the main store (login state,
 * user data, flags); getStartUpValue/putStartUpValue use a separate "startup" store that keeps
 * the first-sync state per account, so the two stores can hold different values for one key
 * (for example "uid").
 */
public class SharedPrefsUtil {
	private static final String PREFS_NAME = "fh21_doctor";
	private static final String STARTUP_NAME = "startup";

	private SharedPrefsUtil() {
	}

	/**
	 * getSharedPreferences returns one shared instance per name within a process, so opening it on
	 * every call is cheap.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private static SharedPreferences startup(Context context) {
		return context.getSharedPreferences(STARTUP_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * A key written with one type and read with another throws ClassCastException, so each key
	 * must keep a single type.
	 */
	public static String getValue(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static int getValue(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static boolean getValue(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void putValue(Context context, String key, String value) {
		// commit writes to disk synchronously before it returns, so these calls block the calling
		// thread; its boolean result is ignored.
		prefs(context).edit().putString(key, value).commit();
	}

	public static void putValue(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void putValue(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * The startup file is separate, so the same key name can hold a different value here than in
	 * the main file.
	 */
	public static int getStartUpValue(Context context, String key, int defValue) {
		return startup(context).getInt(key, defValue);
	}

	public static String getStartUpValue(Context context, String key, String defValue) {
		return startup(context).getString(key, defValue);
	}

	public static void putStartUpValue(Context context, String key, int value) {
		startup(context).edit().putInt(key, value).commit();
	}

	public static void putStartUpValue(Context context, String key, String value) {
		startup(context).edit().putString(key, value).commit();
	}
}
