package cn.com.fh21.doctor.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.setinfo.ServiceSetActivity;

/** The ways into this area the app takes: the main screen's drawer entry and home tiles, and the screens they start. */
class Screens {

	/** Logs in and opens the main screen, once its home tab has the doctor. */
	static NewMainActivity main(String username, String password) {
		NewMainActivity main = MainScreen.afterLogin(username, password);
		Backend.until(() -> main.home_doc != null);
		return main;
	}

	/** Opens the service settings from the drawer's entry and waits for them to load. */
	static ActivityController<ServiceSetActivity> serviceSettings(NewMainActivity main) {
		main.findViewById(R.id.setting_main_serviceSetLayout).performClick();
		ActivityController<ServiceSetActivity> settings = Robolectric.buildActivity(ServiceSetActivity.class,
				next(main, ServiceSetActivity.class)).setup();
		Backend.until(() -> settings.get().findViewById(R.id.service_set_layout).getVisibility() == View.VISIBLE
				&& settings.get().findViewById(R.id.service_set_layout).isEnabled());
		return settings;
	}

	/** The Intent the screen sent last, which must be for that class. */
	static Intent next(Activity from, Class<? extends Activity> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the screen the given one started last. */
	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		return Robolectric.buildActivity(cls, next(from, cls)).setup().get();
	}

	/** Lets half a second of wall time pass with the main looper running, for requests that should not come. */
	static void settle() {
		long end = System.currentTimeMillis() + 500;
		Backend.until(() -> System.currentTimeMillis() > end);
	}
}
