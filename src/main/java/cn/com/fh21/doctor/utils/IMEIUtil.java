package cn.com.fh21.doctor.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.List;

public class IMEIUtil {
	/**
	 * Reads the device ID from the telephony service and returns it unchanged.
	 */
	public static String getImei(Context context){
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		return imei;
	}

	/**
	 * True only when the top activity of the most recent running task belongs to the app's own
	 * package.
	 */
	static public boolean isMyPackage(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		// The first entry is read without a size check, so this expects getRunningTasks to return
		// at least one task.
		ComponentName runningActivity = taskInfo.get(0).topActivity;
		String packageName = runningActivity.getPackageName();
		if (packageName != null && packageName.equals("cn.com.fh21.doctor")) {
			return true;
		}
		return false;
	}
}
