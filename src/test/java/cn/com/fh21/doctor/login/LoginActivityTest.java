/*
 * Logs in through LoginActivity against the BackendServer and checks the preferences, session and
 * stored user row it leaves. It also covers the local password check, a wrong password, a reply
 * that arrives after the screen has stopped, and the update offer shown at start. countLogins
 * wraps the server's login handler to count the calls it answered. untilRequestsDone reads the
 * screen's request queue by reflection and waits until nothing is in flight. texts and click walk
 * a dialog's view tree by text.
 */
package cn.com.fh21.doctor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.db.Constant;
import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;

/**
 * Logging in, a wrong password and the update check against the backend stand-in, with the rules they
 * rest on: the local password check, the stored user row on a later login, and replies dropped once the screen stops.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void loginStoresTheSessionAndUserAndOpensTheMainScreen() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Button button = (Button) login.findViewById(R.id.login_main_loginBtn);
		// The login button stays disabled until both the name and the password fields hold text.
		assertFalse(button.isEnabled());
		((EditText) login.findViewById(R.id.login_main_nameEdit)).setText("zhangwei");
		assertFalse(button.isEnabled());
		((EditText) login.findViewById(R.id.login_main_pswEdit)).setText("abc123");
		assertTrue(button.isEnabled());

		button.performClick();
		// Waits for the login reply to be handled, which shows as the start of the main screen.
		Backend.until(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
		Intent next = Shadows.shadowOf(login).getNextStartedActivity();
		assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1001", SharedPrefsUtil.getValue(login, "uid", "0"));
		// The saltkey kept in the preferences is a session the server maps back to doctor 1001.
		assertEquals(backend.server.records.doctorOfSession(SharedPrefsUtil.getValue(login, "saltkey", "0")),
				backend.server.records.doctorWhere("uid", "1001"));
		assertEquals("127.0.0.1", SharedPrefsUtil.getValue(login, "mqtturl", ""));
		assertEquals("北京协和医院", SharedPrefsUtil.getValue(login, "hospital_name", ""));
		// The user row can be written after the main screen has already started, so the test waits
		// for the content provider to hold the nickname.
		Backend.until(() -> "张伟".equals(storedNickname(login)));
	}

	@Test
	public void laterLoginOfTheSameDoctorUpdatesTheStoredUser() {
		logIn(Robolectric.buildActivity(LoginActivity.class).setup().get());
		// The nickname is changed on the server between the two logins, so the second login must
		// overwrite the row stored by the first.
		backend.server.records.doctorWhere("uid", "1001").getAsJsonObject("userInfo")
				.addProperty("backend_nickname", "张伟主任");
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		logIn(again);
		Backend.until(() -> "张伟主任".equals(storedNickname(again)));
	}

	@Test
	public void shortPasswordIsRefusedWithoutAskingTheServer() {
		// Installed before the screen is built, so every login call from the screen is counted.
		AtomicInteger logins = countLogins();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_main_nameEdit)).setText("zhangwei");
		((EditText) login.findViewById(R.id.login_main_pswEdit)).setText("abc");
		login.findViewById(R.id.login_main_loginBtn).performClick();
		// The toast is read right after the click, without running the looper, so the
		// three-character password is refused by the screen itself.
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// Waits for the request queue to empty, so any login request would have reached the server
		// before the count is checked.
		untilRequestsDone(login);
		assertEquals(0, logins.get());
		assertEquals(null, Shadows.shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void replyArrivingAfterTheScreenStoppedIsDropped() throws Exception {
		AtomicInteger logins = countLogins();
		org.robolectric.android.controller.ActivityController<LoginActivity> screen =
				Robolectric.buildActivity(LoginActivity.class).setup();
		((EditText) screen.get().findViewById(R.id.login_main_nameEdit)).setText("zhangwei");
		((EditText) screen.get().findViewById(R.id.login_main_pswEdit)).setText("abc123");
		screen.get().findViewById(R.id.login_main_loginBtn).performClick();
		// The stand-in answers while the screen still runs; the screen stops before its looper takes the reply.
		for (long end = System.currentTimeMillis() + 10000; logins.get() == 0; Thread.sleep(10)) {
			// Fails if no login call is answered within 10 s.
			assertTrue("no login call", System.currentTimeMillis() < end);
		}
		screen.pause().stop();
		// The reply is handled or dropped while the screen is stopped; the test waits for the
		// queue to empty either way.
		untilRequestsDone(screen.get());
		assertEquals(null, Shadows.shadowOf(screen.get()).getNextStartedActivity());
		// Nothing from the dropped reply is stored: the saltkey is still at its default value of
		// "0".
		assertEquals("0", SharedPrefsUtil.getValue(screen.get(), "saltkey", "0"));
	}

	/** Counts the login calls the stand-in has answered. */
	private AtomicInteger countLogins() {
		// The server's own login handler, taken before on() replaces it with the counting wrapper.
		BackendServer.Api login = backend.api("passport", "/app/login");
		AtomicInteger answered = new AtomicInteger();
		backend.server.on("passport", "/app/login", call -> {
			Object reply = login.answer(call);
			// The count goes up only after the original handler returns a reply, so a call on
			// which answer throws is not counted.
			answered.incrementAndGet();
			return reply;
		});
		return answered;
	}

	/** Runs the main looper until no request of the screen is in flight (each one answered or dropped). */
	private static void untilRequestsDone(LoginActivity screen) {
		// Calls currentRequests on the screen's mQueue by reflection and waits until the list it
		// returns is empty.
		Backend.until(() -> ((List<?>) ReflectionHelpers.callInstanceMethod(screen.mQueue, "currentRequests")).isEmpty());
	}

	private static void logIn(LoginActivity login) {
		((EditText) login.findViewById(R.id.login_main_nameEdit)).setText("zhangwei");
		((EditText) login.findViewById(R.id.login_main_pswEdit)).setText("abc123");
		login.findViewById(R.id.login_main_loginBtn).performClick();
		// peek leaves the main screen's intent queued, and the wait ends once the login reply has
		// been handled.
		Backend.until(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
	}

	private static String storedNickname(LoginActivity screen) {
		// Reads the user row of uid 1001 through the content provider; the method returns null
		// when there is no row, and the finally block closes the cursor on both paths.
		Cursor row = screen.getContentResolver().query(Constant.USERINFO_NOTIFY_URI, null, "uid=?",
				new String[] {"1001"}, null);
		try {
			return row.moveToFirst() ? row.getString(row.getColumnIndex("backend_nickname")) : null;
		} finally {
			row.close();
		}
	}

	@Test
	public void wrongPasswordShowsTheErrnoTextAndStoresNothing() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_main_nameEdit)).setText("zhangwei");
		((EditText) login.findViewById(R.id.login_main_pswEdit)).setText("wrong1");
		login.findViewById(R.id.login_main_loginBtn).performClick();

		Backend.until(() -> ShadowToast.getLatestToast() != null);
		// A wrong password shows the errno_10102 text, stores no session, and enables the button
		// again for another try.
		assertEquals(login.getString(R.string.errno_10102), ShadowToast.getTextOfLatestToast());
		assertEquals("0", SharedPrefsUtil.getValue(login, "saltkey", "0"));
		assertTrue(login.findViewById(R.id.login_main_loginBtn).isEnabled());
	}

	@Test
	public void newerReleaseOffersTheUpdateWhichDownloadsAndOpensTheInstaller() throws Exception {
		backend.server.records.root.getAsJsonObject("release").addProperty("version", "2");
		// The mark set on the release in the records is the text that the offer dialog must show.
		backend.server.records.root.getAsJsonObject("release").addProperty("mark", "修复了已知问题");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The update check starts with the screen, so the test waits for its dialog to appear.
		Backend.until(() -> ShadowDialog.getLatestDialog() != null);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(texts(offer.getWindow().getDecorView()).contains("修复了已知问题"));

		// Taking the update downloads the file and opens the installer on the saved apk.
		click(offer.getWindow().getDecorView(), "立即升级");
		Backend.until(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
		Intent install = Shadows.shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(login.getFilesDir(), "MedicalHelpDoctor.apk");
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		assertEquals("release 2", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
	}

	@Test
	public void laterDeclinesTheUpdateUntilTheNextStart() {
		backend.server.records.root.getAsJsonObject("release").addProperty("version", "2");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Backend.until(() -> ShadowDialog.getLatestDialog() != null);
		// Declining stores versionFlag as false and closes the dialog.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下次再说");
		assertFalse(SharedPrefsUtil.getValue(login, "versionFlag", true));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Depth first: a TextView, including a Button, gives its own text and nothing below it; a
	 * ViewGroup joins its children, each followed by '|'; any other view gives "". For a group
	 * holding "a" and "b" the result is "a|b|".
	 */
	static String texts(android.view.View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				all.append(texts(((android.view.ViewGroup) view).getChildAt(i))).append('|');
			}
		}
		return all.toString();
	}

	static void click(android.view.View view, String text) {
		java.util.ArrayList<android.view.View> found = new java.util.ArrayList<android.view.View>();
		// FIND_VIEWS_WITH_TEXT collects views whose text contains the given text, ignoring case;
		// the first view found gets the click, after an assertion that there is at least one.
		view.findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
		assertFalse("no view shows " + text, found.isEmpty());
		found.get(0).performClick();
	}
}
