/*
 * Adds three orders to doctor 1001's record and syncs them into the local table as unread. It then
 * checks the pending and done tabs of the phone-order list: counts, order, row texts and badges.
 * Opening a commented done order must show its detail and supply entry and mark it read, and the
 * list then redraws. badge relies on BadgeView wrapping each tab in a new parent and adding the
 * badge after it.
 */
package cn.com.fh21.doctor.phone;

import static cn.com.fh21.doctor.door.MainScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.model.bean.TelOrder;
import cn.com.fh21.doctor.ui.activity.phonecounseling.OrderDetailActivity;
import cn.com.fh21.doctor.ui.activity.phonecounseling.PhoneCounselingActivity;

/** The home tile 电话咨询 lists the synced phone orders in the pending and done tabs; an opened order is read. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCounselingActivityTest {

	@Rule
	public Backend backend = new Backend();

	/** The badge BadgeView puts beside a tab: the tab's new parent holds the tab and then the badge. */
	private static int badge(PhoneCounselingActivity screen, int tab) {
		// getChildAt(1) is the badge; a tab without a badge has no second child and this returns
		// nothing usable.
		return ((ViewGroup) screen.findViewById(tab).getParent()).getChildAt(1).getVisibility();
	}

	@Test
	public void tabsListTheSyncedOrdersWithTheirBadgesAndAnOpenedOrderIsRead() {
		// records.json holds order 5001, booked for 2015-12-17 19:00; two done orders, one commented, and one not booked yet.
		Screens.addOrder(backend.server, "5002", "2", "", "0", "0");
		com.google.gson.JsonObject supply = com.google.gson.JsonParser.parseString("{\"content\": \"补充：晚上头晕\", "
				+ "\"addTime\": \"1449995000\", \"photos\": [{\"imgurl\": \"http://img.dev.doctorapp.example/1.jpg\", "
				+ "\"thumburl\": \"http://img.dev.doctorapp.example/1s.jpg\"}]}").getAsJsonObject();
		// addOrder copies the first order, so the copy already has a supply array, and the extra
		// entry is added to 5003 only. Status "3" with comment status "2" makes it a done,
		// commented order.
		Screens.addOrder(backend.server, "5003", "3", "1450000000", "1450005000", "2").getAsJsonArray("supply").add(supply);
		// 5004 is done but not commented.
		Screens.addOrder(backend.server, "5004", "3", "1450100000", "1450105000", "0");
		NewMainActivity main = Screens.syncedMain(backend.server);
		Screens.tap(main.findViewById(R.id.call_money));
		PhoneCounselingActivity phone = Screens.follow(main, PhoneCounselingActivity.class);
		// Both the done tab's count and its badge are set after the sync is read, so the wait
		// covers both before anything is checked.
		Backend.until(() -> text(phone, R.id.buttom_textview_right).startsWith("已完成(")
				&& badge(phone, R.id.buttom_textview_right) == View.VISIBLE);

		// Pending holds 5001 and 5002, and done holds 5003 and 5004; all four were synced as
		// unread.
		assertEquals("待通话(2)", text(phone, R.id.buttom_textview_left));
		assertEquals("已完成(2)", text(phone, R.id.buttom_textview_right));
		ListView list = (ListView) phone.findViewById(R.id.phone_counseling_pullToRef_listview);
		assertEquals(2, list.getAdapter().getCount());
		// Booked orders first, then those still to be booked.
		assertEquals("5001", ((TelOrder) list.getItemAtPosition(0)).getId());
		assertEquals("5002", ((TelOrder) list.getItemAtPosition(1)).getId());
		View booked = list.getAdapter().getView(0, null, list);
		// The record's booked time is formatted in the default time zone, matching what the row
		// shows on the same machine.
		assertEquals("通话时间：" + new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(1450350000000L)), ((TextView) booked.findViewById(R.id.holding_time)).getText().toString());
		assertEquals("改约时间", ((TextView) booked.findViewById(R.id.holding_time_click)).getText().toString());
		// The red point shows because the synced orders come in unread.
		assertEquals(View.VISIBLE, booked.findViewById(R.id.right_red_point).getVisibility());
		// The other tab's badge shows its unread commented order; this tab's badge waits until it is left.
		assertEquals(View.GONE, badge(phone, R.id.buttom_textview_left));

		// Leaving the pending tab makes its badge visible, as the comment above says it waits to.
		Screens.tap(phone.findViewById(R.id.buttom_textview_right));
		assertEquals(View.VISIBLE, badge(phone, R.id.buttom_textview_left));
		assertEquals(2, list.getAdapter().getCount());
		// 5004 is first. By addOrder it has both the later add_time (1449995004 against
		// 1449995003) and the later finish time.
		assertEquals("5004", ((TelOrder) list.getItemAtPosition(0)).getId());
		View notCommented = list.getAdapter().getView(0, null, list);
		View commented = list.getAdapter().getView(1, null, list);
		assertEquals("未评价", ((TextView) notCommented.findViewById(R.id.holding_time_click)).getText().toString());
		assertEquals("已评价", ((TextView) commented.findViewById(R.id.holding_time_click)).getText().toString());

		// The click passes the commented row's view at position 1, which is 5003.
		list.performItemClick(commented, 1, 1);
		OrderDetailActivity detail = Screens.follow(phone, OrderDetailActivity.class);
		assertTrue(text(detail, R.id.order_state).endsWith("已完成"));
		assertEquals("满意！", text(detail, R.id.server_evaluate_level));
		ViewGroup supplied = (ViewGroup) detail.findViewById(R.id.add_illness_state_listview);
		// The detail shows one supply entry, the one added above, and its grid holds its single
		// photo.
		assertEquals(1, supplied.getChildCount());
		assertEquals("补充：晚上头晕", ((TextView) supplied.getChildAt(0).findViewById(R.id.illness_context)).getText().toString());
		assertEquals(1, ((android.widget.GridView) supplied.getChildAt(0).findViewById(R.id.illness_state_add_images)).getAdapter().getCount());
		// Four orders were unread; opening 5003 leaves three with read_status "0".
		Backend.until(() -> Screens.localOrders(phone, "0") == 3);
		// The list hears of it and redraws: the done tab has no unread commented order left.
		Backend.until(() -> badge(phone, R.id.buttom_textview_left) == View.VISIBLE
				&& ((TelOrder) list.getItemAtPosition(1)).getRead_status().equals("1"));
	}
}
