package cn.com.fh21.doctor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/**
 * The start command (README): starts the backend stand-in over its default records, opens the app from
 * LauncherActivity under Robolectric as a first run, signs in with the stand-in's first doctor, and prints each
 * screen it reaches (its class and visible texts). Run alone with mvn test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		BackendServer backend = BackendServer.start().pointJvmAt();
		try {
			walk(backend);
		} finally {
			backend.stop();
		}
	}

	private void walk(BackendServer backend) {
		Activity screen = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		print(screen);
		ViewPager guide = (ViewPager) screen.findViewById(R.id.view_pager);
		for (int page = 1; page < guide.getAdapter().getCount(); page++) {
			guide.setCurrentItem(page);
			System.out.println("  guide page " + (page + 1) + " of " + guide.getAdapter().getCount());
		}
		screen.findViewById(R.id.button).performClick();
		Activity login = follow(screen);
		JsonObject doctor = backend.records.doctors().get(0).getAsJsonObject();
		System.out.println("  signing in as " + doctor.get("username").getAsString());
		((EditText) login.findViewById(R.id.login_main_nameEdit)).setText(doctor.get("username").getAsString());
		((EditText) login.findViewById(R.id.login_main_pswEdit)).setText(doctor.get("password").getAsString());
		login.findViewById(R.id.login_main_loginBtn).performClick();
		Backend.until(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
		follow(login);
	}

	/**
	 * Opens the screen the given one started, prints it, and goes on while screens start others by themselves;
	 * returns the last one.
	 */
	private Activity follow(Activity from) {
		Activity screen = from;
		Intent next = Shadows.shadowOf(from).getNextStartedActivity();
		while (next != null) {
			System.out.println("-> " + next);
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
		return screen;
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
