/*
 * Follows the first login through StartupService: the main screen asks for it, the test runs it by
 * hand, and it then asks for MQTTService. The test checks the local tables hold doctor 1001's
 * fixture rows and the startup flag is 1. count() is shared with the other push tests.
 */
package cn.com.fh21.doctor.push;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.db.Constant;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.mqtt.MQTTService;
import cn.com.fh21.doctor.service.StartupService;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;

/** After the first login the main screen starts StartupService, which fills the local tables, then MQTTService. */
@RunWith(RobolectricTestRunner.class)
public class StartupServiceTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void firstLoginFillsTheLocalTablesThenStartsThePushService() {
		MainScreen.afterLogin("zhangwei", "abc123");
		Context app = RuntimeEnvironment.getApplication();
		// Robolectric records the start request but runs no service by itself, so the test creates
		// and starts it.
		Intent startup = PushRun.started(StartupService.class);
		Robolectric.buildService(StartupService.class, startup).create().startCommand(0, 1);
		// MQTTService is requested only after the sync, so once this returns the tables below are
		// filled.
		Intent mqtt = PushRun.started(MQTTService.class);

		assertEquals(MQTTService.class.getName(), mqtt.getComponent().getClassName());
		// records.json: two orders, three chats, two patients, one phone order of doctor 1001.
		assertEquals(2, count(app, Constant.NOTIFY_URI, "auid"));
		assertEquals(3, count(app, Constant.CHAT_NOTIFY_URI, "auid"));
		assertEquals(2, count(app, Constant.PATIENT_NOTIFY_URI, "uid"));
		assertEquals(1, count(app, Constant.TELORDER_NOTIFY_URI, "doctor_uid"));
		// The flag reads 1 after the first startup has run; 0 is the default when it was never
		// set.
		assertEquals(1, SharedPrefsUtil.getStartUpValue(app, "startup", 0));
	}

	/**
	 * Counts doctor 1001's rows in a table. The doctor column has a different name per table
	 * (auid, uid, doctor_uid), so it is joined into the selection while the uid is bound as an
	 * argument.
	 */
	static int count(Context context, Uri table, String uidColumn) {
		Cursor c = context.getContentResolver().query(table, null, uidColumn + " = ?", new String[] {"1001"}, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}
}
