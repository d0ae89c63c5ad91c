/*
 * Holds process-wide state for the app. When the process starts it sets up JPush and the image
 * loader, opens the local database and may start a service through ServiceUtils, and it stores the
 * main thread, handler and looper in static fields. Stored values such as the connection flag,
 * cookie and MQTT client id are read and written through SharedPrefsUtil using the static
 * application context, so onCreate must run before any of them are used. A repeating timer and the
 * setPushAlias callback both write the shared static issucceed flag.
 */
package cn.com.fh21.doctor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import cn.com.fh21.doctor.db.DatabaseHelper;
import cn.com.fh21.doctor.mqtt.ServiceUtils;
import cn.com.fh21.doctor.utils.IMEIUtil;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class DoctorApplication extends Application {

	/**
	 * Reads the stored "conn" value, which is 0 when nothing has been saved yet.
	 */
	public int getConn() {
		return SharedPrefsUtil.getValue(mContext, "conn", 0);
	}
	public void setConn(int conn) {
		SharedPrefsUtil.putValue(mContext, "conn", conn);
	}
	/**
	 * Asks NetworkUtils on every call, so the answer is never cached.
	 */
	public boolean isNetstate() {
		return NetworkUtils.isConnectInternet(mContext);
	}
	private static DoctorApplication instance;
	/**
	 * The list that exitApplication walks through and then clears.
	 */
	public ArrayList<Activity> activities = new ArrayList<Activity>();
	/**
	 * Returns the object cached in instance and builds one with new on the first call. This is a
	 * different object from the one onCreate stores in mInstance.
	 */
	public static DoctorApplication getInstance() {
		if (instance == null) {
			instance = new DoctorApplication();
		}
		return instance;
	}
	private final String TAG = "DoctorApplication";
	public static boolean isFirstRequest = true;
	public static boolean isSending = false;
	public static int asknum = 0;
	/**
	 * Set false while the timer in onCreate has push stopped and true when it resumes push. A
	 * successful alias result in setPushAlias also sets it false.
	 */
	public static boolean issucceed = true;
	public TextView mLocationResult, logMsg, trigger, exit;
	public Vibrator mVibrator;
	public Vibrator mVibrator01;
	public DatabaseHelper dbHelper;

	public String getCookie() {
		return SharedPrefsUtil.getValue(mContext, "saltkey", "");
	}

	public void setCookie(String cookie) {
		SharedPrefsUtil.putValue(mContext, "cookie", cookie);
	}

	/**
	 * Returns a client id that persists across launches. "0" is the default meaning nothing is
	 * saved, so the first call stores a fresh random UUID and later calls return that same value.
	 */
	public String getMqttClientId() {
		String mqtt_clientid = SharedPrefsUtil.getValue(mContext,
				"mqtt_clientid", "0");
		if (mqtt_clientid.equals("0")) {
			mqtt_clientid = UUID.randomUUID().toString();
			SharedPrefsUtil.putValue(mContext, "mqtt_clientid", mqtt_clientid);
		}
		return mqtt_clientid;
	}

	private String captchacode;

	public String getCaptchacode() {
		return captchacode;
	}

	public void setCaptchacode(String captchacode) {
		this.captchacode = captchacode;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Captured here because onCreate runs on the main thread. Until it has run, the static
		// getters below return -1 or null.
		mMainThreadId = android.os.Process.myTid();
		mMainThread = Thread.currentThread();
		mMainThreadHandler = new Handler();
		mMainLooper = getMainLooper();
		mInstance = this;
		// 应用在前台时暂停推送，退到后台时恢复推送
		Timer timer = new Timer();
		// Runs on the Timer's own thread, first after 1000 ms and then every 2000 ms for the life
		// of the process. getRunningTasks(1) returns at most the top task, and the package of that
		// task's top activity decides the branch.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				java.util.List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
				if (tasks == null || tasks.isEmpty()) {
					return;
				}
				ComponentName cn = tasks.get(0).topActivity;
				String packageStr = cn.getPackageName();
				
				if (packageStr != null && packageStr.equals("cn.com.fh21.doctor") ) {
					JPushInterface.stopPush(getApplicationContext());
					issucceed = false;
				} else {
					JPushInterface.resumePush(getApplicationContext());
					issucceed = true;
				}
			}
		}, 1000, 2000);
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		mVibrator = (Vibrator) getApplicationContext().getSystemService(
				Context.VIBRATOR_SERVICE);
		// Images are cached in memory and on disk, decoded as RGB_565 and downsampled by a
		// whole-number sample size.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		// Two low-priority loader threads are used, and denyCacheImageMultipleSizesInMemory keeps
		// only one decoded size per image in the memory cache.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).threadPoolSize(2)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache()).memoryCacheSize(20 * 1024 * 1024)
				.discCache(new UnlimitedDiscCache(new File(Environment.getExternalStorageDirectory() + "/MedicalHelp/image/imageloader")))
		        .discCacheSize(50 * 1024 * 1024).discCacheFileCount(100) // 缓存图片的大小,文件数量
				.defaultDisplayImageOptions(options)
				.imageDownloader(new BaseImageDownloader( getApplicationContext(), 5 * 1000, 30 * 1000)).build(); // connectTimeout (5 s), readTimeout (30 s超时时间)
		//初始化
		ImageLoader.getInstance().init(config);
		// mContext must be set before anything reads SharedPrefsUtil through it, including
		// getConn, getCookie and setPushAlias.
		mContext = getApplicationContext();
		dbHelper = new DatabaseHelper(mContext);
		// Opens the database once during startup, so opening work happens here rather than on
		// first use.
		dbHelper.getReadableDatabase();
		// 启动后台service
		int app_mqtt_service = SharedPrefsUtil.getStartUpValue(mContext, "app_mqtt_service", 1);
		int startup = SharedPrefsUtil.getStartUpValue(mContext, "startup", 0);
		if (app_mqtt_service == 0 && startup == 1) {
			ServiceUtils.startBlackIceService(mContext);
		}
	}

	/**
	 * Sets the JPush alias to the given value, or to the stored "userName" when alias is null. A
	 * nonzero result retries once with the IMEI as alias, and success clears issucceed. This needs
	 * onCreate to have set mContext.
	 */
	public static void setPushAlias(Context context, String alias) {
		final String userName = SharedPrefsUtil.getValue(mContext, "userName", "");
		final String used = null != alias ? alias : userName;
		JPushInterface.setAlias(context, used,
				new TagAliasCallback() {
					@Override
					public void gotResult(int arg0, String arg1,
							Set<String> arg2) {
						if (arg0 != 0) {
							// On failure the next candidate is the IMEI, or the stored user name
							// when getImei returns null. The retry happens only if that candidate
							// differs from the alias just tried. Example: alias null, userName
							// "u1", IMEI "i9": "u1" is tried and fails, then "i9" is tried; if it
							// fails too, "i9" equals used and no further call is made.
							String next = IMEIUtil.getImei(mContext);
							if (!(null != next ? next : userName).equals(used)) {
								DoctorApplication.setPushAlias(mContext, next);
							}
						} else {
							issucceed = false;
						}
					}
				});
	}

	public static Context getContext() {
		return mContext;
	}
	private static Context mContext;

	@Override
	public void onTerminate() {
		// Closes the database before killProcess, since nothing after that call runs.
		dbHelper.close();
		super.onTerminate();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void exitApplication() {
		// Finishes each activity in the list of the object getInstance returns and then empties
		// it, so a second call does nothing.
		for (Activity activity : instance.activities) {
			activity.finish();
		}
		instance.activities.clear();
	}

	public static DoctorApplication getApplication() {
		return mInstance;
	}

	private static DoctorApplication mInstance;

	public static int getMainThreadId() {
		return mMainThreadId;
	}

	private static int mMainThreadId = -1;

	public static Thread getMainThread() {
		return mMainThread;
	}

	private static Thread mMainThread;

	public static Handler getMainHandler() {
		return mMainThreadHandler;
	}

	private static Handler mMainThreadHandler;

	public static Looper getMainThreadLooper() {
		return mMainLooper;
	}

	private static Looper mMainLooper;
}
