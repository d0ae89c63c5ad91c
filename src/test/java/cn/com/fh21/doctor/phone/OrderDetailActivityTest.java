/*
 * Tests what the doctor can do from a phone order and from the phone-order list's bottom menu,
 * checked through the leave-messages the backend stores for doctor 1001. phoneOrders syncs and
 * opens the list. sendTime follows the time screen that the last tap opened, sends, and returns
 * the new message through Screens.helpMessageOf. The last test opens an order screen from a push
 * notification's Intent and then reschedules from it.
 */
package cn.com.fh21.doctor.phone;

import static cn.com.fh21.doctor.door.MainScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.model.bean.TelOrder;
import cn.com.fh21.doctor.ui.activity.MessageEditActivity;
import cn.com.fh21.doctor.ui.activity.phonecounseling.OrderDetailActivity;
import cn.com.fh21.doctor.ui.activity.phonecounseling.PhoneCounselingActivity;
import cn.com.fh21.doctor.ui.activity.phonecounseling.TimeSetingActivity;
import cn.jpush.android.api.JPushInterface;

/** From an order the doctor reschedules, goes to call or rejects; messages to the medical assistant; an order opened from a push. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

	@Rule
	public Backend backend = new Backend();

	private PhoneCounselingActivity phoneOrders() {
		NewMainActivity main = Screens.syncedMain(backend.server);
		Screens.tap(main.findViewById(R.id.call_money));
		PhoneCounselingActivity phone = Screens.follow(main, PhoneCounselingActivity.class);
		// The left tab's label gets its count only after the orders are loaded, so the wait ends
		// when it starts with "待通话(".
		Backend.until(() -> text(phone, R.id.buttom_textview_left).startsWith("待通话("));
		return phone;
	}

	/** Sends the time message of the time screen the given one opened; returns what reached the assistant. */
	private String sendTime(android.app.Activity from) {
		TimeSetingActivity time = Screens.follow(from, TimeSetingActivity.class);
		// helpMessageOf counts the stored messages before the tap and returns the first one added
		// after it.
		String content = Screens.helpMessageOf(backend.server, () -> Screens.tap(time.findViewById(R.string.send)));
		Backend.until(time::isFinishing);
		return content;
	}

	@Test
	public void fromAnOrderTheDoctorReschedulesGoesToCallOrRejects() {
		// 5002 has status "2" and no booked time; by addOrder its number is T201512140002.
		Screens.addOrder(backend.server, "5002", "2", "", "0", "0");
		PhoneCounselingActivity phone = phoneOrders();
		ListView list = (ListView) phone.findViewById(R.id.phone_counseling_pullToRef_listview);

		// Position 1 is 5002 because the booked 5001 is listed first.
		list.performItemClick(null, 1, 1);
		OrderDetailActivity unbooked = Screens.follow(phone, OrderDetailActivity.class);
		assertEquals(View.VISIBLE, unbooked.findViewById(R.id.bottom_button_bar_order).getVisibility());
		assertTrue(text(unbooked, R.id.order_state).endsWith("待通话"));
		Screens.tap(unbooked.findViewById(R.id.change_time_button_no));
		assertEquals("张伟医生留言：电话咨询订单拒单，订单号：T201512140002  医生拒接此单，请及时安排。",
				Screens.helpMessageOf(backend.server, () -> MainScreen.withText(
						ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick()));
		// The toast comes after the reply is handled, so waiting for it keeps the next tap from
		// overlapping the request.
		Backend.until(() -> "发送操作成功".equals(ShadowToast.getTextOfLatestToast()));

		Screens.tap(unbooked.findViewById(R.id.change_time_button_ok));
		assertTrue(sendTime(unbooked).startsWith("张伟医生留言：电话咨询订单方便接听时间，订单号T201512140002  可约到"));

		// The booked order's reschedule link on the list.
		View booked = list.getAdapter().getView(0, null, list);
		Screens.tap(booked.findViewById(R.id.holding_time_click));
		// The record's booked time is formatted in the default time zone, so the expected text
		// matches what the app shows on the same machine.
		String was = new java.text.SimpleDateFormat("MM月dd日 HH:mm").format(new java.util.Date(1450350000000L));
		assertTrue(sendTime(phone).startsWith("张伟医生留言：电话咨询订单改约时间，订单号：T201512130001  原定于" + was + "通话，改约到"));
	}

	@Test
	public void theMedicalAssistantGetsATimeMessageOrAPresetMessage() {
		PhoneCounselingActivity phone = phoneOrders();
		// Each call taps the bottom button again and returns the first ListView under the newest
		// dialog, so every menu choice starts from a freshly opened menu.
		Callable<ListView> popup = () -> {
			Screens.tap(phone.findViewById(R.id.bottom_textview));
			return Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		};
		ListView entries = call(popup);
		// The menu has seven entries. Entry 0 opens the time screen, entry 1 opens a preset
		// message and entry 6 opens the dialer.
		assertEquals(7, entries.getAdapter().getCount());
		// The item click comes right after the tap that opened the menu, so the remembered tap is
		// cleared first. Otherwise the half-second rule would drop the click.
		Screens.forgetTap();
		entries.performItemClick(null, 0, 0);
		String today = new java.text.SimpleDateFormat("MM月dd日").format(new java.util.Date());
		assertTrue(sendTime(phone).startsWith("张伟医生留言：" + today + " "));

		entries = call(popup);
		Screens.forgetTap();
		entries.performItemClick(null, 1, 1);
		// Screens.next returns the Intent without opening MessageEditActivity, which is enough to
		// check its extras.
		Intent message = Screens.next(phone, MessageEditActivity.class);
		assertEquals(0, message.getIntExtra("messageType", -1));
		assertEquals("我这几天没空，请x号后联系", message.getStringExtra("messageContent"));

		entries = call(popup);
		Screens.forgetTap();
		entries.performItemClick(null, 6, 6);
		Intent dial = shadowOf(phone).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-55501234", dial.getDataString());
	}

	@Test
	public void anOrderOpenedFromAPushShowsAndItsButtonsWork() {
		NewMainActivity main = Screens.syncedMain(backend.server);
		// The doctor opens JPush's notification of a phone order (appJump 6).
		JPushInterface.notificationOpened(main, 1, "{\"appJump\":6,\"id\":\"5001\",\"uid\":\"1001\"}");
		MainScreen.idle();
		Intent push = null;
		// The push starts activities from the application, not from main. Every queued Intent is
		// drained, and the last one is kept as the order screen.
		for (Intent next; (next = shadowOf(main.getApplication()).getNextStartedActivity()) != null;) {
			push = next;
		}
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, push).setup().get();
		assertTrue(text(detail, R.id.order_num).endsWith("T201512130001"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.bottom_button_bar_call).getVisibility());
		// Opening the order from the push is expected to mark exactly one local order with
		// read_status "1".
		Backend.until(() -> Screens.localOrders(main, "1") == 1);

		Screens.tap(detail.findViewById(R.id.change_time_button));
		// peekNextStartedActivity leaves the Intent queued, so sendTime can still follow it to the
		// time screen.
		TelOrder order = (TelOrder) shadowOf(detail).peekNextStartedActivity().getSerializableExtra("telOrder");
		assertEquals("5001", order.getId());
		assertTrue(sendTime(detail).contains("改约时间，订单号：T201512130001"));
	}

	private static <T> T call(Callable<T> callable) {
		try {
			// Callable.call throws checked exceptions, so they are wrapped in an AssertionError
			// and the test fails with the cause attached.
			return callable.call();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
