/*
 * Gathers device and app facts (brand, model, screen size and density, Android release, app
 * version, operator, mobile network generation, memory) as strings or ints for display. Each
 * getter reads the platform afresh on every call and keeps nothing between calls. Screen values
 * come from the activity's resources, and the rest from the context's system services and package
 * manager, so both must still be usable when a getter is called.
 */
package cn.com.fh21.doctor.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

/** Device facts for the version-info screen. */
public class VisionInfoUtils {

	/**
	 * Used for system services, the package manager and memory size formatting.
	 */
	private final Context context;
	/**
	 * Used only for the display metrics.
	 */
	private final Activity activity;

	public VisionInfoUtils(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	/** Maker brand, e.g. "Xiaomi". */
	public String getTelBrand() {
		return Build.BRAND;
	}

	/** Phone model. */
	public String gettTelType() {
		return Build.MODEL;
	}

	/** Screen size in pixels as "width*height". */
	public String getHeightAndWidth() {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// For example a 1080 by 1920 screen gives "1080*1920".
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public int getDensityDpi() {
		return activity.getResources().getDisplayMetrics().densityDpi;
	}

	/** "Android <release>" */
	public String getCurrentapiVersion() {
		return "Android " + Build.VERSION.RELEASE;
	}

	/** This app's versionName. */
	public String getVersion() throws PackageManager.NameNotFoundException {
		// Throws NameNotFoundException if the package manager does not know this app's own package
		// name, so callers must catch it.
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	/** Mobile operator name, "" when there is none. */
	public String getOperator() {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A missing telephony service and a null name both fall through to the empty string.
		String name = tm == null ? null : tm.getNetworkOperatorName();
		return name == null ? "" : name;
	}

	/** Generation of the current mobile link: 2, 3, 4 or 5; 0 when not on mobile data. */
	public int getNetWorkType() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Wi-Fi, any other link type and having no active network all give 0.
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return 0;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
		case TelephonyManager.NETWORK_TYPE_GSM:
			return 2;
		case TelephonyManager.NETWORK_TYPE_LTE:
		case TelephonyManager.NETWORK_TYPE_IWLAN:
			return 4;
		case TelephonyManager.NETWORK_TYPE_NR:
			return 5;
		// Every subtype not listed above, including the UMTS and HSPA families and unknown
		// subtypes, is counted as 3.
		default:
			return 3;
		}
	}

	/** Memory free for apps now, e.g. "1.2 GB". */
	public String getAvailMemory() {
		return Formatter.formatFileSize(context, memoryInfo().availMem);
	}

	/** Total memory, e.g. "3.8 GB". */
	public String getTotalMemory() {
		return Formatter.formatFileSize(context, memoryInfo().totalMem);
	}

	/**
	 * Takes a fresh snapshot on each call, so the available and total figures may come from
	 * different moments.
	 */
	private ActivityManager.MemoryInfo memoryInfo() {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		// Without the service the fields keep their zero defaults, so the memory strings show a
		// zero size.
		if (am != null) {
			am.getMemoryInfo(mi);
		}
		return mi;
	}
}
