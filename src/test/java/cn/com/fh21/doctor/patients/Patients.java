/*
 * Helpers that drive the app under Robolectric for the patient-screen tests. loginAndSync logs in,
 * then runs StartupService with the Intent the app queued for it and returns once that service has
 * started MQTTService. next checks that the screen's latest started activity is of the expected
 * class and then builds it with open. swipeLeft feeds a list a made-up horizontal drag, then idles
 * the main screen.
 */
package cn.com.fh21.doctor.patients;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import cn.com.fh21.doctor.push.PushRun;
import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.mqtt.MQTTService;
import cn.com.fh21.doctor.service.StartupService;

/** The way to the patient screens: log in as doctor 1001, let the sync fill the local tables, open what a screen starts. */
class Patients {

	static JsonObject doctor(Backend backend) {
		return backend.server.records.doctorWhere("uid", "1001");
	}

	/** Logs in, runs the sync the main screen starts (it fills the local patient table) and returns the main screen. */
	static NewMainActivity loginAndSync() {
		NewMainActivity main = MainScreen.afterLogin("zhangwei", "abc123");
		// The service is built with the Intent the app itself queued for StartupService, so it
		// sees the extras the app gave it; startCommand(0, 1) passes flags 0 and start id 1.
		Robolectric.buildService(StartupService.class, PushRun.started(StartupService.class)).create().startCommand(0, 1);
		// The sync is done when it starts the push service.
		PushRun.started(MQTTService.class);
		return main;
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens the screen that from last started. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Only the class name of the component is compared. If nothing was started, intent is null
		// and this line throws a NullPointerException, not the AssertionError.
		if (!screen.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent.getComponent().getClassName());
		}
		return open(screen, intent);
	}

	/** Swipes the list's row at that position from right to left, as a finger does to show its menu. */
	static void swipeLeft(ListView list, int position) {
		// getChildAt counts only the rows on screen, so the adapter position is shifted by the
		// first visible one. A row that is scrolled out of view gives null, and the next line then
		// fails.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		// The drag starts 10 px inside the list's right edge.
		float x = list.getWidth() - 10;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// There are ten moves, 10 ms apart and 40 px further left each time. The last move is at x
		// - 400 at down + 100, and the up event at down + 120 ends at that same x.
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x - 400, y, 0));
		MainScreen.idle();
	}
}
