/*
 * Connectivity check through the system ConnectivityManager, plus the network type enum.
 */
package cn.com.fh21.doctor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class FeiHuaNetWorkUtil {

	/** Kind of link handed to FeiHuaNetChangeObserver.onConnect. */
	public enum netType {
		wifi, CMNET, CMWAP, noneNet
	}

	private FeiHuaNetWorkUtil() {
	}

	/** True when some network is up, whichever type it is. */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null info means no active network, hence false; a network must be both available and
		// connected to count.
		return info != null && info.isAvailable() && info.isConnected();
	}
}
