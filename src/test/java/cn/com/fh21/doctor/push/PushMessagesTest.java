/*
 * Pushes one change per module to the running MQTTService and waits for each local table to show
 * it. The change is published on the server through Push.change, and the count of doctor 1001's
 * rows is then polled. Each step builds on the counts left by the first sync (2 orders, 3 chats, 1
 * phone order, 2 patients), so the steps must run in this order.
 */
package cn.com.fh21.doctor.push;

import static cn.com.fh21.doctor.push.StartupServiceTest.count;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import backend.Push;
import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.Broker;
import cn.com.fh21.doctor.db.Constant;
import cn.com.fh21.doctor.mqtt.MQTTService;

/**
 * What the service does with each message: module 20 with an order fetches the new orders; with a chat it
 * stores the chat (or fetches the ones it missed) and moves the order's last chat; module 13 fetches the phone
 * orders; module 3 refreshes the patients.
 */
@RunWith(PushTestRunner.class)
@Config(instrumentedPackages = "cn.com.fh21.doctor.mqtt")
public class PushMessagesTest {

	public Backend backend = new Backend();

	@Rule
	public RuleChain rules = RuleChain.outerRule(backend).around(new Broker(backend));

	@Test
	public void eachModuleUpdatesItsLocalTable() throws Exception {
		ServiceController<MQTTService> mqtt = PushRun.loginAndStart("zhangwei", "abc123");
		Context app = mqtt.get();
		// Seconds, the unit the ctime and time fields below are given in. The pushed chats use now
		// + 1, now + 2 and now + 3, so each is newer than the last.
		long now = System.currentTimeMillis() / 1000;
		try {
			PushRun.untilOnline(mqtt.get());
			// Order 3003 is new to the app, so the order table goes from 2 to 3 rows.
			Push.change(backend.server, "1001", "chatOrders", PushRun.copy(backend, "chatOrders", "3001",
					"id", "3003", "first_orderid", "3003", "last_orderid", "3003", "quid", "2004",
					"ctime", "" + now, "last_update_time", "" + now));
			Backend.until(() -> count(app, Constant.NOTIFY_URI, "auid") == 3);

			// The newest chat the app has is the one it was told of last: stored as pushed.
			Push.change(backend.server, "1001", "chats", PushRun.copy(backend, "chats", "4003",
					"id", "4004", "ctime", "" + (now + 1), "content", "吃了降压药还是头晕"));
			Backend.until(() -> count(app, Constant.CHAT_NOTIFY_URI, "auid") == 4);
			assertEquals("吃了降压药还是头晕", column(app, "3001", "last_chat_msg"));

			// A chat the app was not told of (4005) is fetched when the next push shows the gap.
			backend.server.records.doctorWhere("uid", "1001").getAsJsonArray("chats").add(
					PushRun.copy(backend, "chats", "4003", "id", "4005", "ctime", "" + (now + 2), "content", "还有点恶心"));
			Push.change(backend.server, "1001", "chats", PushRun.copy(backend, "chats", "4003",
					"id", "4006", "ctime", "" + (now + 3), "content", "需要去医院吗"));
			Backend.until(() -> count(app, Constant.CHAT_NOTIFY_URI, "auid") == 6);

			// Phone order 5002 takes the phone table from 1 to 2 rows.
			Push.change(backend.server, "1001", "telOrders", PushRun.copy(backend, "telOrders", "5001",
					"id", "5002", "update_time", "" + now));
			Backend.until(() -> count(app, Constant.TELORDER_NOTIFY_URI, "doctor_uid") == 2);

			// Patient 6103 takes the patient table from 2 to 3 rows.
			Push.change(backend.server, "1001", "patients", PushRun.copy(backend, "patients", "6101",
					"id", "6103", "fuid", "2004", "username", "孙丽", "utime", "" + now));
			Backend.until(() -> count(app, Constant.PATIENT_NOTIFY_URI, "uid") == 3);
		} finally {
			mqtt.destroy();
		}
	}

	/**
	 * Reads one column of one order from the local order table; the cursor is closed even if the
	 * read throws.
	 */
	private static String column(Context context, String orderId, String column) {
		Cursor c = context.getContentResolver().query(Constant.NOTIFY_URI, new String[] {column}, "id = ?",
				new String[] {orderId}, null);
		try {
			c.moveToFirst();
			return c.getString(0);
		} finally {
			c.close();
		}
	}
}
