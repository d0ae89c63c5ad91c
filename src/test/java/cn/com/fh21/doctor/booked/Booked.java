/*
 * Shared entry points and gestures for the booking tests. Every route logs in as the first doctor
 * through MainScreen, taps into an area, and builds the started activity from its Intent, failing
 * at once if another screen started. patientPage also runs the start-up service so the patient
 * list has data. The gesture helpers send a stepped finger drag to a pull-refresh list, and they
 * clear the app's last tap before a click so it is not dropped as a double tap. withText turns a
 * missing view into a clear failure instead of a null.
 */
package cn.com.fh21.doctor.booked;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.com.fh21.doctor.push.PushRun;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.service.StartupService;
import cn.com.fh21.doctor.ui.activity.me.PatientInfoActivity;
import cn.com.fh21.doctor.ui.activity.bookedconsult.BookedConsult;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshListView;

/** The ways into the area the app takes, and the gestures its lists answer. */
class Booked {

	/** Logs in as the records' first doctor and taps the home screen's entry with that id; returns the screen it starts. */
	static <T extends Activity> T fromHome(int entry, Class<T> screen) {
		// Returns the built screen only; launchFromHome keeps the controller for tests that drive
		// its lifecycle.
		return launchFromHome(entry, screen).get();
	}

	static <T extends Activity> ActivityController<T> launchFromHome(int entry, Class<T> screen) {
		NewMainActivity main = MainScreen.afterLogin("zhangwei", "abc123");
		// The home tab has the doctor's services (it stores whether bookings are open, which the lists read).
		cn.com.fh21.doctor.Backend.until(() -> main.home_doc != null);
		// The entry tap makes the main screen start the target; launch then takes that Intent.
		main.findViewById(entry).performClick();
		return launch(main, screen);
	}

	static BookedConsult bookings() {
		// Opens the appointment entry on the home tab.
		return fromHome(R.id.appointment_referral, BookedConsult.class);
	}

	/** Logs in and opens the page of the patient of that name from 我的患者 on the home tab. */
	static PatientInfoActivity patientPage(String name) {
		NewMainActivity main = MainScreen.afterLogin("zhangwei", "abc123");
		// The start-up sync the main screen asks for stores the patients 我的患者 lists.
		Robolectric.buildService(StartupService.class, PushRun.started(StartupService.class)).create().startCommand(0, 1);
		// The rest of the route, from the home tab to the patient's page, is shared with the phone
		// tests.
		return cn.com.fh21.doctor.phone.Screens.patientPage(main, name);
	}

	/** Builds the activity the given one started last, which must be of that class. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		return launch(from, screen).get();
	}

	static <T extends Activity> ActivityController<T> launch(Activity from, Class<T> screen) {
		// Takes the Intent off the queue, so each call sees the next start. A null or wrong class
		// throws with the Intent in the message.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + intent);
		}
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** A finger dragged over the list: down, a move of dy pixels in steps, up (dy > 0 pulls down, < 0 pulls up). */
	static void pull(Activity screen, PullToRefreshListView list, int dy) {
		MainScreen.frames(screen, 50);
		// Pulling up only loads more at the list's end, so the list is first brought to the last
		// row and scrolled by a large amount to reach the very bottom.
		if (dy < 0) {
			ListView rows = list.getRefreshableView();
			rows.setSelection(rows.getCount() - 1);
			MainScreen.frames(screen, 50);
			rows.scrollListBy(10000);
			MainScreen.frames(screen, 50);
		}
		long t = SystemClock.uptimeMillis();
		// The finger starts at 10 for a pull down. For a pull up it starts at 10 − dy, so dy =
		// −500 starts at 510 and ends at 10, staying on screen. Ten moves 10 ms apart cover a
		// tenth of dy each, and the up comes at 120 ms.
		float x = 10, y = dy > 0 ? 10 : 10 - dy;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** A fresh tap: the app drops one within half a second of the last, so that one is forgotten first. */
	static void tap(View view) {
		// Forgets the last tap so this click counts, then runs pending work so its effects are
		// visible.
		forgetTap();
		view.performClick();
		MainScreen.idle();
	}

	/** Taps row position of a list (as a fresh tap). */
	static void tapRow(ListView list, int position) {
		forgetTap();
		// Clicks a fresh row view from the adapter, with the position also used as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		MainScreen.idle();
	}

	/** Forgets the app's last tap, as MainScreen.open does. */
	static void forgetTap() {
		cn.com.fh21.doctor.door.MainScreen.forgetTaps();
	}

	/** The view showing exactly that text in the activity's window, which must exist. */
	static View withText(Activity screen, String text) {
		return withText(screen.getWindow().getDecorView(), text);
	}

	/**
	 * Searches a dialog's own window, which is separate from the activity's.
	 */
	static View withText(android.app.Dialog dialog, String text) {
		return withText(dialog.getWindow().getDecorView(), text);
	}

	static View withText(View root, String text) {
		View found = MainScreen.withText(root, text);
		// Turns a missing view into a failure that names the text, instead of a later null error.
		if (found == null) {
			throw new AssertionError("no view shows " + text);
		}
		return found;
	}

	static boolean shown(View view) {
		// isShown is true only when the view and all its ancestors are visible and it is attached
		// to a window.
		return view.isShown();
	}
}
