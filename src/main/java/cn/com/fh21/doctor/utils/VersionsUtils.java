/*
 * Reads the app's own PackageInfo (flags 0) and returns its versionCode or versionName, with fixed
 * fallbacks when the lookup fails.
 */
package cn.com.fh21.doctor.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The installed app's version, read from the package manager. */
public class VersionsUtils {

	private VersionsUtils() {
	}

	/** versionCode as a decimal string ("0" if the package cannot be read); callers parseInt it. */
	public static String getVersions(Context context) {
		PackageInfo info = packageInfo(context);
		// The fallback "0" still parses as an int for callers.
		return info == null ? "0" : String.valueOf(info.versionCode);
	}

	/** versionName, e.g. "2.1.0" ("" if unknown); sent as the "version" request parameter. */
	public static String getVersionsName(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
