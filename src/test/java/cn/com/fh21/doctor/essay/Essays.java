/*
 * Helpers for the essay tests. openFromHome resets static state carried over from earlier tests,
 * logs in, taps the home tab's essay tile, builds MyEssayActivity from the Intent the main screen
 * started, and waits for the first page. next turns a screen's last started Intent into a built
 * activity. pullUp feeds a scripted drag into the pull-to-refresh list, and tap clears the app's
 * tap throttle before every click.
 */
package cn.com.fh21.doctor.essay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.config.FeiHuaIAskConfig;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.ui.activity.myessay.MyEssayActivity;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshListView;

/** The way to the essay screens the app takes: log in, then the home tab's 我的文章 tile. */
public class Essays {

	/** Logs in as the records' first doctor and opens 我的文章 from the home tab; waits for its published list. */
	public static ActivityController<MyEssayActivity> openFromHome() {
		// A first visit: no essays cached yet (the flag lives as long as the process, as in the app).
		FeiHuaIAskConfig.isFirstToEssay = true;
		// Each test has a new app with its own files: the OrmLite helper an earlier test's screens left open goes.
		OpenHelperManager.setHelper(null);
		// Login comes after the resets, so the main screen and the essay list open with them in
		// place.
		NewMainActivity main = MainScreen.afterLogin("zhangwei", "abc123");
		main.findViewById(R.id.myarticle_layout).performClick();
		ActivityController<MyEssayActivity> list = Robolectric.buildActivity(MyEssayActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		PullToRefreshListView published = (PullToRefreshListView) list.get().findViewById(R.id.lv_show_publish_meAty);
		// The adapter is null until the list is set up and empty until the first reply is bound,
		// so both are checked.
		Backend.until(() -> published.getAdapter() != null && !published.getAdapter().isEmpty());
		return list;
	}

	/** Opens the screen the given one started last, as the system would. */
	public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// A null Intent is caught first by the short-circuit, so it fails with a readable message
		// rather than a NullPointerException.
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("no " + type.getSimpleName() + " started, but " + intent);
		}
		// setup takes the activity up to resumed, so the caller gets a screen that is already
		// running.
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Pulls the list up past its end as a finger does: down, a long move upwards, up. */
	public static void pullUp(PullToRefreshListView list) {
		ListView rows = list.getRefreshableView();
		// Selecting the last row scrolls the list to its end, and the idle lets that scroll run
		// before the gesture starts.
		rows.setSelection(rows.getCount() - 1);
		MainScreen.idle();
		long t = SystemClock.uptimeMillis();
		// All events share one timestamp t: a down at y 900, then 23 moves upward in 40 px steps
		// (880, 840, ..., 0), then an up at 0, a drag of 900 px.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 900, 0));
		for (int y = 880; y >= 0; y -= 40) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 0, 0));
	}

	/** The image view under root showing that drawable, or null (title-bar buttons have no id). */
	public static View withImage(View root, int drawable) {
		// The drawable is null-checked before its shadow is taken, and only drawables created from
		// a resource id can match.
		if (root instanceof ImageView && ((ImageView) root).getDrawable() != null
				&& shadowOf(((ImageView) root).getDrawable()).getCreatedFromResId() == drawable) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withImage(((ViewGroup) root).getChildAt(i), drawable);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps a view as a user does, after a pause: the app's double-tap guard (ClickHelperUtils) forgets the last tap. */
	public static void tap(View view) {
		MainScreen.forgetTaps();
		view.performClick();
	}

	/** The view showing exactly that text under root, or null. */
	public static View withText(View root, String text) {
		// The same depth-first search as MainScreen.withText: the first exact match in child order
		// wins.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
