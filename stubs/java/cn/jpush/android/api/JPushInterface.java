/*
 * Stand-in for the JPush Android SDK (cn.jpush.android.api), an outside library no registry
 * serves. Written for this project; only the members the app uses.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * The push service entry point. This stand-in has no push server: it keeps what the app tells it
 * (started, stopped, alias, debug mode, the screen in front) in static state and answers setAlias
 * with 0 on the main thread. Like the service, it broadcasts the ACTION_* intents to the app's
 * receivers (package and category of the app), here when a test or the start command calls
 * {@link #notificationOpened} or {@link #connectionChanged}.
 */
public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	/** An int extra. */
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	/** A boolean extra. */
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static volatile Context appContext;
	private static volatile boolean debugMode;
	private static volatile boolean stopped;
	private static volatile String alias;
	private static volatile String resumedScreen;

	private JPushInterface() {
	}

	public static void setDebugMode(boolean enable) {
		debugMode = enable;
	}

	public static void init(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static void stopPush(Context context) {
		// This only sets a flag that nothing in this stub reads, unlike JPush, whose stopPush
		// stops the push service.
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	/** Records the screen in front (JPush uses it for its statistics). */
	public static void onResume(Context context) {
		resumedScreen = context.getClass().getName();
	}

	public static void onPause(Context context) {
		if (context.getClass().getName().equals(resumedScreen)) {
			resumedScreen = null;
		}
	}

	/** Removes the notifications JPush has shown; this stand-in shows none. */
	public static void clearAllNotifications(Context context) {
	}

	/** The alias last set, as the push server would know the device by. */
	public static String getAlias() {
		return alias;
	}

	/** The user opened a notification whose extras (JSON) the server sent: tells the app's receivers. */
	public static void notificationOpened(Context context, int notificationId, String extras) {
		Intent intent = toApp(context, ACTION_NOTIFICATION_OPENED);
		intent.putExtra(EXTRA_NOTIFICATION_ID, notificationId);
		intent.putExtra(EXTRA_EXTRA, extras);
		context.sendBroadcast(intent);
	}

	/** The connection to the push server came up or went down: tells the app's receivers. */
	public static void connectionChanged(Context context, boolean connected) {
		Intent intent = toApp(context, ACTION_CONNECTION_CHANGE);
		intent.putExtra(EXTRA_CONNECTION_CHANGE, connected);
		context.sendBroadcast(intent);
	}

	private static Intent toApp(Context context, String action) {
		Intent intent = new Intent(action);
		intent.addCategory(context.getPackageName());
		intent.setPackage(context.getPackageName());
		return intent;
	}

	/** Stores the alias and answers callback with 0 (success) on the main thread. */
	public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
		// Always reports success without asking any server, unlike JPush, whose callback can carry
		// an error code when the alias cannot be set.
		alias = newAlias;
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, newAlias, null);
			}
		});
	}
}
