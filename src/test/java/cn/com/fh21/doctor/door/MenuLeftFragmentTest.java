/*
 * Opens NewMainActivity's left drawer through the avatar, checks its header and entries, then logs
 * out from it. Each entry is tapped in turn, and the Intent it starts is taken from the activity's
 * shadow without launching the screen, so one test covers every screen the drawer opens. The
 * drawer slides only while frames are drawn, so MainScreen.frames runs a second of frames before
 * anything inside the drawer is touched.
 */
package cn.com.fh21.doctor.door;

import static cn.com.fh21.doctor.door.MainScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.login.LoginActivity;
import cn.com.fh21.doctor.setinfo.ServiceSetActivity;
import cn.com.fh21.doctor.setting.AboutFeiHuaActivity;
import cn.com.fh21.doctor.setting.EditionInfoActivity;
import cn.com.fh21.doctor.setting.FeedBackActivity;
import cn.com.fh21.doctor.setting.ServiceClauseActivity;
import cn.com.fh21.doctor.setting.UpdatePswActivity;
import cn.com.fh21.doctor.usercenter.UserCenterActivity;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;

/** The drawer and its entries, and logging out from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class MenuLeftFragmentTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void drawerShowsTheDoctorAndOpensEachEntry() {
		NewMainActivity main = MainScreen.afterLogin("zhangwei", "abc123");
		// home_doc must be loaded before the drawer opens, because the service settings entry
		// passes it on.
		Backend.until(() -> main.home_doc != null);
		main.findViewById(R.id.leftmenu_controller).performClick();
		// 1000 ms of frames leaves ample time for the drawer to settle fully open.
		MainScreen.frames(main, 1000);
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.id_drawerLayout);
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
		// The avatar that opened the drawer is hidden while the drawer is open.
		assertEquals(View.GONE, main.findViewById(R.id.leftmenu_controller).getVisibility());

		assertEquals("张伟", text(main, R.id.setting_main_nameTextView));
		ImageView avatar = (ImageView) main.findViewById(R.id.setting_main_iconImgView);
		assertEquals(R.drawable.head_portrait, shadowOf(avatar.getDrawable()).getCreatedFromResId());

		// Each assertOpens consumes the Intent it checks, so every entry is matched against its
		// own Intent alone.
		assertOpens(main, R.id.setting_main_titleLayout, UserCenterActivity.class);
		assertOpens(main, R.id.setting_main_updatePswLayout, UpdatePswActivity.class);
		// assertSame checks that the extra is the activity's own home_doc instance, not merely an
		// equal one.
		assertSame(main.home_doc, assertOpens(main, R.id.setting_main_serviceSetLayout, ServiceSetActivity.class)
				.getSerializableExtra("DoctorServiceList"));
		assertOpens(main, R.id.setting_main_feedbackLayout, FeedBackActivity.class);
		assertOpens(main, R.id.setting_main_aboutFeiHuaLayout, AboutFeiHuaActivity.class);
		assertOpens(main, R.id.setting_main_serviceClauseLayout, ServiceClauseActivity.class);
		// Opened from the drawer, the version screen gets no Update bundle.
		assertNull(assertOpens(main, R.id.setting_main_versionLayout, EditionInfoActivity.class).getBundleExtra("Update"));
		// The service phone starts ACTION_DIAL with a tel: URI, which only opens the dialer.
		main.findViewById(R.id.setting_main_servicePhoneText).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-55501234", dial.getDataString());
	}

	@Test
	public void logoutEndsTheSessionAndOpensLogin() {
		NewMainActivity main = MainScreen.afterLogin("zhangwei", "abc123");
		// The session key is saved before logout, because logout resets the stored saltkey to 0.
		String saltkey = SharedPrefsUtil.getValue(main, "saltkey", "0");
		main.findViewById(R.id.leftmenu_controller).performClick();
		MainScreen.frames(main, 1000);
		main.findViewById(R.id.setting_main_exitBtn).performClick();
		// Confirms the logout dialog by its 确定 button.
		MainScreen.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();

		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// NEW_TASK together with CLEAR_TASK replaces the whole task with the login screen, so back
		// cannot return to the main screen.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
		assertEquals("0", SharedPrefsUtil.getValue(main, "saltkey", ""));
		assertEquals("0", SharedPrefsUtil.getValue(main, "uid", ""));
		assertTrue(main.isFinishing());
		// loginout was sent with the session it ends.
		Backend.until(() -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().startsWith("退出"));
		// The toast wait above lets the logout reply come back first; doctorOfSession is then null
		// for the saved key.
		assertNull(backend.server.records.doctorOfSession(saltkey));
	}

	/** Taps the entry and returns the Intent it started, which must be for that screen. */
	private static Intent assertOpens(NewMainActivity main, int entry, Class<? extends Activity> screen) {
		// performClick runs the click listener synchronously, so any Intent it starts is already
		// queued when it is read.
		main.findViewById(entry).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		// If the entry started nothing, started is null and getComponent throws, which fails the
		// test.
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return started;
	}
}
