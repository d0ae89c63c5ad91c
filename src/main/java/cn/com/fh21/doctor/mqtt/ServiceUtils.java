/*
 * Starts or stops MQTTService and StartupService. A start is skipped when a running-service lookup
 * shows the service is already running, and a stop is skipped when it is not. Each lookup scans
 * ActivityManager's running services for an exact, fully qualified class name.
 */
package cn.com.fh21.doctor.mqtt;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import cn.com.fh21.doctor.service.StartupService;

public class ServiceUtils {
	/**
	 * 判断服务是否已经启动
	 */
	public static boolean serviceIsRunning(Context context) {
		// Integer.MAX_VALUE asks for every running service. The string must equal MQTTService's
		// fully qualified name, so moving or renaming that class makes this check always return
		// false.
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if ("cn.com.fh21.doctor.mqtt.MQTTService"
					.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 打开MQTTService
	 */
	public static void startBlackIceService(Context context) {
		// Skipping the start when the service already runs keeps startService from delivering
		// another onStartCommand to it.
		if (!serviceIsRunning(context)) {
			Intent service = new Intent(context, MQTTService.class);
			context.startService(service);
		}
	}

	/**
	 * 关闭MQTTService
	 */
	public static void stopBlackIceService(Context context) {
		if (serviceIsRunning(context)) {
			Intent service = new Intent(context, MQTTService.class);
			context.stopService(service);
		}
	}
	
	
	/**
	 * 判断服务是否已经启动
	 */
	public static boolean serviceStartupRunning(Context context) {
		// Same scan as serviceIsRunning; the string must follow StartupService's package and class
		// name.
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if ("cn.com.fh21.doctor.service.StartupService"
					.equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 打开StartupService
	 */
	public static void startStartupService(Context context) {
		if (!serviceStartupRunning(context)) {
			Intent service = new Intent(context, StartupService.class);
			context.startService(service);
		}
	}

	/**
	 * 关闭StartupService
	 */
	public static void stopStartupService(Context context) {
		// stopService is only called while the lookup reports StartupService as running.
		if (serviceStartupRunning(context)) {
			Intent service = new Intent(context, StartupService.class);
			context.stopService(service);
		}
	}

}
