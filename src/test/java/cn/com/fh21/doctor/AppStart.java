package cn.com.fh21.doctor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): opens the app from LauncherActivity under Robolectric, as a first run, and prints each
 * screen it reaches (its class and visible texts). Run alone with mvn test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		Activity screen = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		print(screen);
		ViewPager guide = (ViewPager) screen.findViewById(R.id.view_pager);
		for (int page = 1; page < guide.getAdapter().getCount(); page++) {
			guide.setCurrentItem(page);
			System.out.println("  guide page " + (page + 1) + " of " + guide.getAdapter().getCount());
		}
		screen.findViewById(R.id.button).performClick();
		follow(screen);
	}

	/** Opens the screen the given one started, prints it, and goes on while screens start others by themselves. */
	private void follow(Activity from) {
		Intent next = Shadows.shadowOf(from).getNextStartedActivity();
		while (next != null) {
			System.out.println("-> " + next);
			Activity screen;
			try {
				screen = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			print(screen);
			next = Shadows.shadowOf(screen).getNextStartedActivity();
		}
	}

	private static void print(Activity screen) {
		List<String> texts = new ArrayList<String>();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("== " + screen.getClass().getName() + " " + texts);
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
