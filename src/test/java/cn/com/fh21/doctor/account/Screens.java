/*
 * Shared steps for the account tests that move between screens the app itself starts. Each opening
 * step waits for the started Intent, takes it off the starting activity's queue, checks the target
 * class, and builds and sets up that activity from the Intent. Result flows keep the request
 * Intent so returnResult can deliver the finished screen's code and data to the caller. Login
 * helpers go through MainScreen with the first doctor's account before tapping into the drawer or
 * the profile.
 */
package cn.com.fh21.doctor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.usercenter.UserCenterActivity;
import cn.com.fh21.doctor.R;

/** Opening the screens the app itself starts, and handing a screen's result back to the one that asked for it. */
class Screens {

	/** Builds the screen the given one started (waiting for it), from the Intent it sent. */
	static <T extends Activity> T open(Activity from, Class<T> type) {
		// getNextStartedActivity removes the Intent from the queue, so the next open call sees the
		// following start. The class check fails fast if the app opened something else.
		Backend.until(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens the screen the given one started for a result; returns it with the Intent that started it. */
	static <T extends Activity> T openForResult(Activity from, Class<T> type, Intent[] request) {
		Backend.until(() -> Shadows.shadowOf(from).peekNextStartedActivityForResult() != null);
		// The Intent is stored in the caller's slot because returnResult must match the same
		// request.
		request[0] = Shadows.shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), request[0].getComponent().getClassName());
		return Robolectric.buildActivity(type, request[0]).setup().get();
	}

	/** The sub-screen has finished: its result goes back to the screen that started it. */
	static void returnResult(Activity caller, Intent request, Activity finished) {
		assertTrue(finished.isFinishing());
		// Delivers the finished screen's result code and data to the caller's onActivityResult, as
		// the system would.
		Shadows.shadowOf(caller).receiveResult(request, Shadows.shadowOf(finished).getResultCode(),
				Shadows.shadowOf(finished).getResultIntent());
	}

	/** Logs in as the first doctor, opens the drawer and taps one of its entries; returns the screen it opened. */
	static <T extends Activity> T fromDrawer(int entry, Class<T> type) {
		NewMainActivity main = MainScreen.afterLogin("zhangwei", "abc123");
		// Opens the left drawer, then lets 1000 ms of frames pass so the slide ends before an
		// entry is tapped.
		main.findViewById(R.id.leftmenu_controller).performClick();
		MainScreen.frames(main, 1000);
		main.findViewById(entry).performClick();
		return open(main, type);
	}

	/** Logs in as the first doctor and opens the profile from the me tab's doctor row. */
	static ActivityController<UserCenterActivity> profile() {
		NewMainActivity main = MainScreen.afterLogin("zhangwei", "abc123");
		main.main_my_radio.performClick();
		// The me tab builds its content after the tap, so the doctor row may not exist at once.
		Backend.until(() -> main.findViewById(R.id.rl_doctor_info) != null);
		main.findViewById(R.id.rl_doctor_info).performClick();
		Backend.until(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
		// A controller is returned so tests can pause and resume the profile to make it reload.
		return Robolectric.buildActivity(UserCenterActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup();
	}

	/** The user pauses: the app takes a tap within 500 ms of the last one as a double tap. */
	static void pause() {
		MainScreen.forgetTaps();
	}

	static String toast() {
		// The latest toast's text, or null if none has been shown.
		return ShadowToast.getTextOfLatestToast();
	}
}
