/*
 * Ends the session on the server after login, then checks that the next request logs the user out.
 * closeSession takes the saltkey that LoginActivity stored, so later requests made with it get the
 * ended-session reply. assertLoggedOut checks the result both routes share, and versionFlag tells
 * the two routes apart.
 */
package cn.com.fh21.doctor.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.login.LoginActivity;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;

/**
 * A reply saying the session is gone (errno 10104) logs the user out to LoginActivity, both on the GsonRequest
 * path (BaseActivity's ListenError) and on the BaseHandler path (what 1003).
 */
@RunWith(RobolectricTestRunner.class)
public class SessionEndTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void homeIndexWithAnEndedSessionLogsOut() {
		Intent intent = MainScreen.login("zhangwei", "abc123");
		// The session is closed between login and opening the main screen, so the very first home
		// request already meets it.
		backend.server.records.closeSession(SharedPrefsUtil.getValue(RuntimeEnvironment.getApplication(), "saltkey", ""));
		NewMainActivity main = MainScreen.open(intent);
		assertLoggedOut(main);
		// BaseActivity's logout, not BaseHandler's (which also turns the update prompt off).
		assertTrue(SharedPrefsUtil.getValue(main, "versionFlag", true));
	}

	@Test
	public void financeTabWithAnEndedSessionLogsOut() {
		NewMainActivity main = MainScreen.afterLogin("zhangwei", "abc123");
		// Waiting for home_doc lets the home requests finish while the session is live, so only
		// the finance tab's request meets the ended session.
		Backend.until(() -> main.home_doc != null);
		backend.server.records.closeSession(SharedPrefsUtil.getValue(main, "saltkey", ""));
		main.main_financial_radio.performClick();
		assertLoggedOut(main);
		// Here the flag ends up false, the opposite of the first test.
		assertFalse(SharedPrefsUtil.getValue(main, "versionFlag", true));
	}

	private static void assertLoggedOut(NewMainActivity main) {
		// The login screen starts only after the failing reply arrives, so the test waits for the
		// Intent before taking it.
		Backend.until(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
		// The expected toast is read from the errno_10104 resource, so the check follows whatever
		// that string says.
		assertEquals(main.getString(R.string.errno_10104), ShadowToast.getTextOfLatestToast());
		assertEquals("0", SharedPrefsUtil.getValue(main, "saltkey", ""));
		assertEquals("0", SharedPrefsUtil.getValue(main, "uid", ""));
	}
}
