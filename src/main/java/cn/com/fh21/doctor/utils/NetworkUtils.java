/*
 * Reports whether the device is online by checking the active network's connected state.
 */
package cn.com.fh21.doctor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	private NetworkUtils() {
	}

	/** True when the device has an active network that is connected now. */
	public static boolean isConnectInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Unlike FeiHuaNetWorkUtil.isNetworkAvailable, isAvailable is not checked here; a null
		// info means no active network.
		return info != null && info.isConnected();
	}
}
