/*
 * Thin static wrappers over DoctorApplication. postDelayed and removeCallbacks use the same
 * main-thread handler, so passing the same Runnable instance to removeCallbacks cancels a pending
 * post.
 */
package cn.com.fh21.doctor.ui.fragment.home;

import android.content.Context;

import cn.com.fh21.doctor.DoctorApplication;

/**
 * The app context and the main-thread handler, for the home carousel.
 */
public class UIUtils {

	public static Context getContext() {
		return DoctorApplication.getContext();
	}

	public static void postDelayed(Runnable task, long delayMillis) {
		DoctorApplication.getMainHandler().postDelayed(task, delayMillis);
	}

	public static void removeCallbacks(Runnable task) {
		DoctorApplication.getMainHandler().removeCallbacks(task);
	}
}
