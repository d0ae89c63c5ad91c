/*
 * Tests the service-settings screens, which read and save the services object of doctor 1001's
 * record. services() and fees() read the backend copy on every call, so each assertion sees what
 * the app's last request stored. A test opens ServiceSetActivity through Screens.serviceSettings
 * and follows a child screen. It then fills the child in, taps its title-bar word and waits for it
 * to finish. back() then replays pause and resume on the same settings controller so the settings
 * reload. refused checks the validation path: the expected toast appears and no request is queued.
 */
package cn.com.fh21.doctor.phone;

import static cn.com.fh21.doctor.door.MainScreen.text;
import static cn.com.fh21.doctor.door.MainScreen.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.activity.BaseActivity;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.setinfo.AppointmentSetActivity;
import cn.com.fh21.doctor.setinfo.AskSetActivity;
import cn.com.fh21.doctor.setinfo.CallAbleTimeSetActivity;
import cn.com.fh21.doctor.setinfo.CallSetActivity;
import cn.com.fh21.doctor.setinfo.ServiceSetActivity;

/** The phone fees, the callable times, the chat fee and first-free option, the appointment fee. */
@RunWith(RobolectricTestRunner.class)
public class FeeSetTest {

	@Rule
	public Backend backend = new Backend();

	private JsonObject services() {
		return backend.server.records.doctorWhere("uid", "1001").getAsJsonObject("services");
	}

	private JsonArray fees() {
		return services().getAsJsonArray("consult_fees");
	}

	/** Taps the setting screen's title-bar button ("完成" or "保存"). */
	private static void save(Activity screen, String word) {
		// withText searches the whole decor view, so it finds the title bar's word as well as the
		// content.
		withText(screen.getWindow().getDecorView(), word).performClick();
	}

	/** Back on the settings, which reload. */
	private static ServiceSetActivity back(ActivityController<ServiceSetActivity> settings) {
		// The controller drives the same ServiceSetActivity instance; pausing and resuming it is
		// how returning from a child screen is reproduced here.
		settings.pause().resume();
		// The settings are disabled while they reload.
		Backend.until(() -> settings.get().findViewById(R.id.is_call).isEnabled());
		MainScreen.frames(settings.get(), 100);
		return settings.get();
	}

	/** Picks a call length in the fee screen's popup. */
	private static void chooseLength(CallSetActivity fee, String length) {
		fee.onWindowFocusChanged(true);
		fee.findViewById(R.id.chase_time).performClick();
		// The click on chase_time shows a popup, and the application's latest popup window is that
		// call-length picker.
		ListView lengths = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.pop_lv);
		for (int i = 0; i < lengths.getAdapter().getCount(); i++) {
			// Items are compared to the label with equals, so this works only if the adapter's
			// items are Strings such as "30分钟".
			if (length.equals(lengths.getAdapter().getItem(i))) {
				lengths.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(length + " not offered");
	}

	@Test
	public void phoneFeesAreAddedEditedAndDeletedButNotTheLast() {
		ActivityController<ServiceSetActivity> controller = Screens.serviceSettings(Screens.main("zhangwei", "abc123"));
		ServiceSetActivity settings = controller.get();
		settings.findViewById(R.id.image_add_layout).performClick();
		CallSetActivity add = Screens.follow(settings, CallSetActivity.class);
		chooseLength(add, "30分钟");
		((EditText) add.findViewById(R.id.ed_call)).setText("80");
		((EditText) add.findViewById(R.id.call_set_info_et)).setText("晚上七点后方便接听");
		save(add, "完成");
		Backend.until(add::isFinishing);
		// The existing fee is still at index 0, and the new one is appended at index 1.
		assertEquals(2, fees().size());
		assertEquals("80", fees().get(1).getAsJsonObject().get("cost").getAsString());

		ListView list = (ListView) back(controller).findViewById(R.id.call_lv);
		assertEquals(2, list.getAdapter().getCount());
		// Row 0 is the record's existing 15-minute fee, as the edit screen's time label confirms
		// below.
		list.performItemClick(null, 0, 0);
		CallSetActivity edit = Screens.follow(settings, CallSetActivity.class);
		assertEquals("15分钟", text(edit, R.id.call_time_show));
		((EditText) edit.findViewById(R.id.ed_call)).setText("60");
		save(edit, "完成");
		Backend.until(edit::isFinishing);
		assertEquals("60", fees().get(0).getAsJsonObject().get("cost").getAsString());

		back(controller);
		// withText returns the first delete button in the list, which is on row 0, the 15-minute
		// fee. That is why the remaining fee's count_time is "30".
		withText(list, "删除").performClick();
		Backend.until(() -> fees().size() == 1 && list.getAdapter().getCount() == 1);
		assertEquals("30", fees().get(0).getAsJsonObject().get("count_time").getAsString());
		// The last fee cannot be deleted: its row has no delete button.
		MainScreen.frames(settings, 100);
		assertNull(withText(list, "删除"));
	}

	@Test
	public void callableTimesChatFeeAndAppointmentFeeAreSet() {
		ActivityController<ServiceSetActivity> controller = Screens.serviceSettings(Screens.main("zhangwei", "abc123"));
		ServiceSetActivity settings = controller.get();
		settings.findViewById(R.id.set_able_time).performClick();
		CallAbleTimeSetActivity times = Screens.follow(settings, CallAbleTimeSetActivity.class);
		// The prefilled text is the record's server_time, shown before any edit.
		assertEquals("周一、周四 19:00-21:00", ((EditText) times.findViewById(R.id.et_able_time)).getText().toString());
		((EditText) times.findViewById(R.id.et_able_time)).setText("周一至周五 20:00-21:00");
		save(times, "保存");
		Backend.until(times::isFinishing);
		assertEquals("周一至周五 20:00-21:00", services().get("server_time").getAsString());
		assertEquals("周一至周五 20:00-21:00", text(back(controller), R.id.time_call));

		settings.findViewById(R.id.ask_lv).performClick();
		AskSetActivity chat = Screens.follow(settings, AskSetActivity.class);
		// Tapping shi_ask picks a preset chat fee. Together with the checked first-free box, the
		// save stores chat_fees "10" and firstFree "1".
		chat.findViewById(R.id.shi_ask).performClick();
		((CheckBox) chat.findViewById(R.id.frist_free_ask)).setChecked(true);
		save(chat, "完成");
		Backend.until(chat::isFinishing);
		assertEquals("10", services().get("chat_fees").getAsString());
		assertEquals("1", services().get("firstFree").getAsString());

		settings.findViewById(R.id.appointment_lv).performClick();
		AppointmentSetActivity appointment = Screens.follow(settings, AppointmentSetActivity.class);
		assertEquals("100元/次", text(appointment, R.id.wu_ask));
		// Tapping wu_ask picks the same 100 fee that is already shown, so the save sends
		// bespeak_fees "100" again.
		appointment.findViewById(R.id.wu_ask).performClick();
		save(appointment, "完成");
		Backend.until(appointment::isFinishing);
		assertEquals("100", services().get("bespeak_fees").getAsString());
		assertEquals("100元/次", text(back(controller), R.id.appointment_lv_tv));
	}

	@Test
	public void theBackKeyAfterAnEditAsksBeforeLeaving() {
		// Only the instance is kept because this test never returns to the settings.
		ServiceSetActivity settings = Screens.serviceSettings(Screens.main("zhangwei", "abc123")).get();
		settings.findViewById(R.id.ask_lv).performClick();
		AskSetActivity chat = Screens.follow(settings, AskSetActivity.class);
		chat.findViewById(R.id.shi_ask).performClick();
		// After an edit, back opens a confirm dialog instead of finishing. The screen is still
		// open on the next line.
		pressBack(chat);
		assertFalse(chat.isFinishing());
		// "继续编辑" closes the dialog and keeps the screen open.
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续编辑").performClick();
		assertFalse(chat.isFinishing());
		pressBack(chat);
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "放弃").performClick();
		assertTrue(chat.isFinishing());
		// chat_fees is still "20", the record's value, so choosing "放弃" sent nothing.
		assertEquals("20", services().get("chat_fees").getAsString());
	}

	private static void pressBack(Activity screen) {
		// Both halves of a real key press are sent, so the test holds whichever of the two events
		// the screen acts on.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Taps the screen's save button: it must show that toast and queue no request. */
	private static void refused(BaseActivity screen, String word, String toast) {
		// The queue size is read before the tap, so equal counts after it mean the save queued no
		// request.
		int pending = Screens.pending(screen);
		save(screen, word);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertEquals(pending, Screens.pending(screen));
	}

	@Test
	public void outOfRangeInputIsRefused() {
		ServiceSetActivity settings = Screens.serviceSettings(Screens.main("zhangwei", "abc123")).get();
		// The services object is kept as text so the last line can show that no refused save
		// changed anything.
		String before = services().toString();
		settings.findViewById(R.id.image_add_layout).performClick();
		CallSetActivity fee = Screens.follow(settings, CallSetActivity.class);
		chooseLength(fee, "5分钟");
		((EditText) fee.findViewById(R.id.ed_call)).setText("1001");
		refused(fee, "完成", "请输入0-1000的整数！");
		((EditText) fee.findViewById(R.id.ed_call)).setText("0");
		((EditText) fee.findViewById(R.id.call_set_info_et)).setText("太短");
		refused(fee, "完成", "请输入5-200个字！");

		settings.findViewById(R.id.set_able_time).performClick();
		CallAbleTimeSetActivity times = Screens.follow(settings, CallAbleTimeSetActivity.class);
		((EditText) times.findViewById(R.id.et_able_time)).setText("四个字呀");
		refused(times, "保存", "请输入5到200个字！");

		settings.findViewById(R.id.ask_lv).performClick();
		AskSetActivity chat = Screens.follow(settings, AskSetActivity.class);
		((EditText) chat.findViewById(R.id.other_ask)).setText("501");
		refused(chat, "完成", "请输入0到500的整数！");

		settings.findViewById(R.id.appointment_lv).performClick();
		AppointmentSetActivity appointment = Screens.follow(settings, AppointmentSetActivity.class);
		((EditText) appointment.findViewById(R.id.other_ask)).setText("5001");
		refused(appointment, "完成", "请输入0到5000的整数！");
		assertEquals(before, services().toString());
	}
}
