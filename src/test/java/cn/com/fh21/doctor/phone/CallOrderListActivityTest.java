/*
 * Checks a patient's phone-order list, reached from that patient's page, against a test backend
 * seeded with three orders, two of them this patient's. The test opens the page through the shared
 * Screens helpers and checks the order count shown there. It then opens the list, waits for its
 * adapter, and checks that the newest order comes first and how each row is drawn. Last, it
 * follows the reschedule badge, a recycled row and an item tap to the screens they start.
 */
package cn.com.fh21.doctor.phone;

import static cn.com.fh21.doctor.door.MainScreen.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.model.bean.TelOrder;
import cn.com.fh21.doctor.ui.activity.me.PatientInfoActivity;
import cn.com.fh21.doctor.ui.activity.phonecounseling.CallOrderListActivity;
import cn.com.fh21.doctor.ui.activity.phonecounseling.OrderDetailActivity;
import cn.com.fh21.doctor.ui.activity.phonecounseling.TimeSetingActivity;

/** A patient's phone-order history, from the patient's page. */
@RunWith(RobolectricTestRunner.class)
public class CallOrderListActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void aPatientsPhoneOrdersListNewestFirstAndOpen() {
		// 李明's phone orders: 5001 waiting, 5003 done; 5004 is another patient's.
		backend.server.records.doctorWhere("uid", "1001").getAsJsonArray("telOrders").get(0).getAsJsonObject()
				.addProperty("uid", "2001");
		Screens.addOrder(backend.server, "5003", "3", "1450000000", "1450005000", "2");
		// The returned order object is given uid 2004, so it must not be counted or listed for 李明.
		Screens.addOrder(backend.server, "5004", "3", "1450100000", "1450105000", "0").addProperty("uid", "2004");
		PatientInfoActivity patient = Screens.patientPage(Screens.syncedMain(backend.server), "李明");
		// Only 5001 and 5003 count here; counting 5004 as well would show 3次.
		assertEquals("2次", text(patient, R.id.tv_call_record_piaty));
		Screens.tap(patient.findViewById(R.id.rl_call_record_piaty));
		CallOrderListActivity calls = Screens.follow(patient, CallOrderListActivity.class);
		ListView list = (ListView) calls.findViewById(R.id.call_number_list);
		// The list is filled after a request, so the test waits until the adapter is set before
		// reading rows.
		Backend.until(() -> list.getAdapter() != null);

		assertEquals("李明 共向您电话咨询2次", text(calls, R.id.call_number_tv));
		// 5003 starts at 1450000000, so position 0 holding it shows the list sorted newest first.
		assertEquals("5003", ((TelOrder) list.getItemAtPosition(0)).getId());
		View done = list.getAdapter().getView(0, null, list);
		View waiting = list.getAdapter().getView(1, null, list);
		assertEquals("订单状态：已完成", ((TextView) done.findViewById(R.id.order_statue)).getText().toString());
		assertEquals("已评价", ((TextView) done.findViewById(R.id.holding_time_click)).getText().toString());
		assertEquals("订单状态：待通话", ((TextView) waiting.findViewById(R.id.order_statue)).getText().toString());
		TextView reschedule = (TextView) waiting.findViewById(R.id.holding_time_click);
		assertEquals(View.VISIBLE, reschedule.getVisibility());
		assertEquals("改约时间", reschedule.getText().toString());
		Screens.tap(reschedule);
		// The reschedule screen gets the whole order as the serializable extra "telOrder", here
		// the waiting 5001.
		assertEquals("5001", ((TelOrder) Screens.next(calls, TimeSetingActivity.class).getSerializableExtra("telOrder")).getId());
		// The finished order drawn into that row view: its badge opens nothing.
		Screens.tap(list.getAdapter().getView(0, waiting, list).findViewById(R.id.holding_time_click));
		assertEquals(null, shadowOf(calls).getNextStartedActivity());

		// Tapping the row itself, rather than its badge, opens the order's detail screen.
		list.performItemClick(waiting, 1, 1);
		OrderDetailActivity detail = Screens.follow(calls, OrderDetailActivity.class);
		assertEquals("订单编号：T201512130001", text(detail, R.id.order_num));
	}
}
