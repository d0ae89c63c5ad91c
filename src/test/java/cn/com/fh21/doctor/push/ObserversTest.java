/*
 * Checks the home tab's picture-text and phone badges against the local tables. The picture-text
 * count is checked after the first sync, and the phone count after a phone order is pushed over
 * MQTT. PushRun.main is the home screen whose badges are read.
 */
package cn.com.fh21.doctor.push;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import backend.Push;
import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.Broker;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.db.Constant;
import cn.com.fh21.doctor.mqtt.MQTTService;

/** The home tab's observers turn what the sync and the pushes write into its picture-text and phone badges. */
@RunWith(PushTestRunner.class)
@Config(instrumentedPackages = "cn.com.fh21.doctor.mqtt")
public class ObserversTest {

	public Backend backend = new Backend();

	@Rule
	public RuleChain rules = RuleChain.outerRule(backend).around(new Broker(backend));

	@Test
	public void homeBadgesFollowTheLocalTables() throws Exception {
		// Order 3001 waits for the doctor's reply (the patient spoke last); an order placed but not paid yet waits for his notice.
		backend.server.records.doctorWhere("uid", "1001").getAsJsonArray("chatOrders").add(PushRun.copy(backend,
				"chatOrders", "3001", "id", "3003", "first_orderid", "3003", "order_status", "0", "pay_status", "0"));
		ServiceController<MQTTService> mqtt = PushRun.loginAndStart("zhangwei", "abc123");
		TextView ask = (TextView) PushRun.main.findViewById(R.id.tv_ask_money);
		TextView call = (TextView) PushRun.main.findViewById(R.id.tv_call_money);
		try {
			Backend.until(() -> ask.getVisibility() == View.VISIBLE && "2".equals(ask.getText().toString()));
			// The first sync stores the phone orders as read; a new one pushed later is not.
			Backend.until(() -> StartupServiceTest.count(PushRun.main, Constant.TELORDER_NOTIFY_URI, "doctor_uid") == 1);
			assertEquals(View.GONE, call.getVisibility());
			// The push is sent only once the service has subscribed, so the message cannot go out
			// before anyone listens.
			PushRun.untilOnline(mqtt.get());
			// 5002 is a phone order the app has not stored; update_time is the current time in
			// seconds.
			Push.change(backend.server, "1001", "telOrders", PushRun.copy(backend, "telOrders", "5001",
					"id", "5002", "update_time", String.valueOf(System.currentTimeMillis() / 1000)));
			Backend.until(() -> call.getVisibility() == View.VISIBLE);
			assertEquals("1", call.getText().toString());
		} finally {
			mqtt.destroy();
		}
	}
}
