/*
 * Tests the launcher's two paths. With no stored versionCode it shows the five-page guide, whose
 * last-page button saves the version and opens login. With the current version stored it shows a
 * splash, whose timer fires between 1100 and 1300 ms and opens login, or the main screen when
 * saltkey and uid are stored.
 */
package cn.com.fh21.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.login.LoginActivity;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.utils.VersionsUtils;

/** First run (guide) and later runs (splash, then login or main). */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

	@Test
	public void firstRunShowsGuideWhoseLastPageButtonOpensLogin() {
		LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
		View button = activity.findViewById(R.id.button);
		// The guide has five pages, and the button stays hidden until the last one, at index 4.
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(View.GONE, button.getVisibility());

		pager.setCurrentItem(4);
		assertEquals(View.VISIBLE, button.getVisibility());
		// Moving back off the last page hides the button again, so it only shows on page 4.
		pager.setCurrentItem(3);
		assertEquals(View.GONE, button.getVisibility());
		pager.setCurrentItem(4);

		button.performClick();
		// The click stores the current version as versionCode, which is what lets the next run
		// skip the guide.
		assertEquals(VersionsUtils.getVersions(activity), SharedPrefsUtil.getValue(activity, "versionCode", "-1"));
		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void laterRunShowsSplashThenLoginWithoutSession() {
		LauncherActivity activity = launchSplash();
		// The splash layout has no pager, so a null lookup shows the guide was skipped.
		assertNull(activity.findViewById(R.id.view_pager));
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		// Nothing has started after 1100 ms, yet login has started by 1300 ms, so the splash delay
		// falls between the two.
		assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals(LoginActivity.class.getName(),
				Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void laterRunWithStoredSessionOpensMainScreen() {
		android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
		// With both saltkey and uid stored, the launcher treats the user as signed in.
		SharedPrefsUtil.putValue(context, "saltkey", "abc");
		SharedPrefsUtil.putValue(context, "uid", "7");
		LauncherActivity activity = launchSplash();
		ShadowLooper.idleMainLooper(1300, TimeUnit.MILLISECONDS);
		assertEquals(NewMainActivity.class.getName(),
				Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private LauncherActivity launchSplash() {
		android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
		// Storing the current version marks the guide as seen, so setup() shows the splash
		// instead.
		SharedPrefsUtil.putValue(context, "versionCode", VersionsUtils.getVersions(context));
		return Robolectric.buildActivity(LauncherActivity.class).setup().get();
	}
}
