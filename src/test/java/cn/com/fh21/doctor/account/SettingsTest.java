/*
 * Drives the settings screens of a logged-in doctor under Robolectric against the BackendServer
 * started by the Backend rule, and checks both what the screens show and what the server's records
 * hold afterwards. Backend.until runs the main looper until replies from worker threads have been
 * handled. The hold helper keeps one server path from answering, so a test can stop and restart a
 * screen while that request is still out. The rule starts a new server for each test, so record
 * edits such as the release version only affect that test.
 */
package cn.com.fh21.doctor.account;

import static cn.com.fh21.doctor.door.MainScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.setting.AboutFeiHuaActivity;
import cn.com.fh21.doctor.setting.DoNotDisturbActivity;
import cn.com.fh21.doctor.setting.EditionInfoActivity;
import cn.com.fh21.doctor.setting.FeedBackActivity;
import cn.com.fh21.doctor.setting.HistoryFeedBackActivity;
import cn.com.fh21.doctor.setting.ServiceClauseActivity;
import cn.com.fh21.doctor.setting.UpdatePswActivity;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.view.UISwitchButton;

/** Password, feedback, about and terms, version download, do-not-disturb. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Runs before and after every test, so changes to the records in one test never reach the
	 * next.
	 */
	@Rule
	public Backend backend = new Backend();

	@Test
	public void changePasswordChecksFormThenOldPassword() {
		UpdatePswActivity screen = Screens.fromDrawer(R.id.setting_main_updatePswLayout, UpdatePswActivity.class);
		// A two-character new password breaks the format rule quoted in the toast; the toast is
		// read at once, without Backend.until, so it comes from the form check on the screen.
		fill(screen, "abc123", "ab", "ab");
		assertEquals("密码由6-16位字母，数字，下划线组成", Screens.toast());
		// An old password that is one character off passes the form check and is sent; the submit
		// button is enabled again once the reply is handled, and only then is the errno_10102
		// toast read.
		fill(screen, "abc124", "new_pass9", "new_pass9");
		Backend.until(() -> screen.findViewById(R.id.update_psw_submitBtn).isEnabled());
		assertEquals(screen.getString(R.string.errno_10102), Screens.toast());
		// The failed attempt must leave the server's password unchanged.
		assertEquals("abc123", doctor().get("password").getAsString());

		// With the right old password the screen finishes, and the new password is kept both on
		// the server and in the shared preferences next to uid 1001.
		fill(screen, "abc123", "new_pass9", "new_pass9");
		Backend.until(screen::isFinishing);
		assertEquals("new_pass9", doctor().get("password").getAsString());
		assertEquals("new_pass9", SharedPrefsUtil.getValue(screen, "userPsw", ""));
		assertEquals("1001", SharedPrefsUtil.getValue(screen, "uid", ""));
	}

	@Test
	public void feedbackWithATypeShowsInTheHistoryWithReplies() {
		FeedBackActivity feedback = Screens.fromDrawer(R.id.setting_main_feedbackLayout, FeedBackActivity.class);
		GridView types = (GridView) feedback.findViewById(R.id.feedback_main_gridView);
		// The feedback types arrive from the server, so the test waits for all three before it
		// picks one.
		Backend.until(() -> types.getAdapter() != null && types.getAdapter().getCount() == 3);
		((EditText) feedback.findViewById(R.id.feedback_main_inputSuggestionEdit)).setText("消息列表希望能按类型筛选");
		// Typed text alone is not enough: submit stays disabled until a type is picked.
		assertTrue(!feedback.findViewById(R.id.feedback_main_submitBtn).isEnabled());
		// Picks the second type, which the history row later shows as 程序错误.
		types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
		feedback.findViewById(R.id.feedback_main_submitBtn).performClick();
		HistoryFeedBackActivity history = Screens.open(feedback, HistoryFeedBackActivity.class);

		ListView list = (ListView) history.findViewById(R.id.check_feedback_listview);
		// Two rows: the feedback just sent at position 0, and an older one that has a reply.
		Backend.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		View mine = list.getAdapter().getView(0, null, list);
		assertEquals("程序错误", text(mine, R.id.check_item_xiangguan));
		assertEquals("消息列表希望能按类型筛选", text(mine, R.id.check_item_yonghu));
		// The waiting mark is visible only on a row without a reply, and gone on the answered one.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.check_item_dengdai).getVisibility());
		View answered = list.getAdapter().getView(1, null, list);
		assertEquals("感谢建议，下个版本会加上", text(answered, R.id.check_item_yisheng));
		assertEquals(View.GONE, answered.findViewById(R.id.check_item_dengdai).getVisibility());
	}

	@Test
	public void feedbackLeftWhileWaitingCanStillBeSentOnReturn() throws Exception {
		// The feedback-type request is held so that it is still out when the screen stops below.
		CountDownLatch typesAway = hold("/app/getdoctorfeedbacktype");
		NewMainActivity main = MainScreen.afterLogin("zhangwei", "abc123");
		main.findViewById(R.id.leftmenu_controller).performClick();
		MainScreen.frames(main, 1000);
		main.findViewById(R.id.setting_main_feedbackLayout).performClick();
		// Builds the feedback screen from the intent that the drawer click started.
		ActivityController<FeedBackActivity> screen = Robolectric.buildActivity(FeedBackActivity.class,
				Shadows.shadowOf(main).getNextStartedActivity()).setup();
		// Stop, release the held reply, then restart: the types must still fill the grid once the
		// screen is back.
		screen.pause().stop();
		typesAway.countDown();
		screen.restart().resume();
		FeedBackActivity feedback = screen.get();
		GridView types = (GridView) feedback.findViewById(R.id.feedback_main_gridView);
		Backend.until(() -> types.getAdapter() != null && types.getAdapter().getCount() == 3);

		// The submit request is held the same way, so the screen stops while the feedback is being
		// sent.
		CountDownLatch sendingAway = hold("/app/addfeedback");
		((EditText) feedback.findViewById(R.id.feedback_main_inputSuggestionEdit)).setText("消息列表希望能按类型筛选");
		types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
		feedback.findViewById(R.id.feedback_main_submitBtn).performClick();
		screen.pause().stop();
		sendingAway.countDown();
		screen.restart().resume();
		// After returning, submit is enabled again, so the feedback can still be sent.
		assertTrue(feedback.findViewById(R.id.feedback_main_submitBtn).isEnabled());
	}

	/** The stand-in answers the first call of path only once the returned latch is counted down. */
	private CountDownLatch hold(String path) {
		// The original handler is taken before on() installs the wrapper, so the wrapper can pass
		// the call on to it.
		BackendServer.Api api = backend.api("passport", path);
		CountDownLatch away = new CountDownLatch(1);
		backend.server.on("passport", path, call -> {
			// Waits at most 10 s for the test to count the latch down.
			away.await(10, TimeUnit.SECONDS);
			// The original handler is put back before answering, so only the first call of the
			// path is held and later calls go straight through.
			backend.server.on("passport", path, api);
			return api.answer(call);
		});
		return away;
	}

	@Test
	public void aboutAndTermsPagesShow() {
		AboutFeiHuaActivity about = Screens.fromDrawer(R.id.setting_main_aboutFeiHuaLayout, AboutFeiHuaActivity.class);
		// Both pages load bundled assets; assertPage compares the last URL the WebView loaded.
		assertPage(about.findViewById(R.id.about_feihua_webView), "about_us.html");
		ServiceClauseActivity terms = Screens.fromDrawer(R.id.setting_main_serviceClauseLayout, ServiceClauseActivity.class);
		assertPage(terms.findViewById(R.id.service_webView), "service_terms.html");
	}

	@Test
	public void newVersionIsDownloadedAndInstalled() throws Exception {
		// Raising the release version in the records makes the app out of date, so the drawer
		// shows the new-version mark and hides the up-to-date text.
		backend.server.records.root.getAsJsonObject("release").addProperty("version", "2");
		NewMainActivity main = MainScreen.afterLogin("zhangwei", "abc123");
		Backend.until(() -> main.findViewById(R.id.setting_main_versionNewImgView).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.setting_main_versionNewestText).getVisibility());
		main.findViewById(R.id.setting_main_versionLayout).performClick();
		// peek leaves the started intent queued for Screens.open in the next steps.
		Bundle update = Shadows.shadowOf(main).peekNextStartedActivity().getBundleExtra("Update");
		assertEquals("http://iask.dev.doctorapp.example/app/download/doctor.apk", update.getString("update"));
		assertTrue(update.getBoolean("isNew"));
		EditionInfoActivity version = Screens.open(main, EditionInfoActivity.class);
		assertEquals(View.VISIBLE, version.findViewById(R.id.tv_update_miAty).getVisibility());
		version.findViewById(R.id.tv_update_miAty).performClick();

		// The download runs off the main thread, so the test waits for the install intent to be
		// started.
		Backend.until(() -> Shadows.shadowOf(version).peekNextStartedActivity() != null);
		Intent install = Shadows.shadowOf(version).getNextStartedActivity();
		File apk = new File(version.getFilesDir(), "MedicalHelpDoctor.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		// The downloaded file holds the body the server serves for the version set above.
		assertEquals("release 2", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
		assertTrue(version.isFinishing());
	}

	@Test
	public void doNotDisturbSwitchKeepsTheSetting() {
		// A new screen starts with the switch checked.
		ActivityController<DoNotDisturbActivity> first = Robolectric.buildActivity(DoNotDisturbActivity.class).setup();
		UISwitchButton on = (UISwitchButton) first.get().findViewById(R.id.is_donot);
		assertTrue(on.isChecked());
		on.performClick();
		// The thumb slides over a few frames; the state changes when it arrives.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(!on.isChecked());
		// The first screen is destroyed and a second one built, so the off state must come from
		// what was stored, not from the old view.
		first.pause().stop().destroy();
		DoNotDisturbActivity again = Robolectric.buildActivity(DoNotDisturbActivity.class).setup().get();
		assertTrue(!((UISwitchButton) again.findViewById(R.id.is_donot)).isChecked());
	}

	/**
	 * Each call overwrites all three fields and submits, so one screen can be reused for several
	 * attempts.
	 */
	private static void fill(UpdatePswActivity screen, String old, String password, String again) {
		((EditText) screen.findViewById(R.id.update_psw_inputOldPswEdit)).setText(old);
		((EditText) screen.findViewById(R.id.update_psw_inputNewPswEdit)).setText(password);
		((EditText) screen.findViewById(R.id.update_psw_confirmPswEdit)).setText(again);
		screen.findViewById(R.id.update_psw_submitBtn).performClick();
	}

	private JsonObject doctor() {
		// Looked up on every call, so assertions see changes made by the screen's requests.
		return backend.server.records.doctorWhere("uid", "1001");
	}

	private static void assertPage(View view, String asset) {
		assertEquals("file:///android_asset/" + asset, Shadows.shadowOf((WebView) view).getLastLoadedUrl());
	}

	/**
	 * The history checks call this method and not the imported MainScreen.text, because a method
	 * declared in the class shadows a static import of the same name.
	 */
	private static String text(View row, int id) {
		return ((android.widget.TextView) row.findViewById(id)).getText().toString();
	}
}
