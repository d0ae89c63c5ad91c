package cn.com.fh21.doctor.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import backend.Push;
import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.Broker;
import cn.com.fh21.doctor.db.Constant;
import cn.com.fh21.doctor.login.LoginActivity;
import cn.com.fh21.doctor.mqtt.MQTTService;

/** J15: MQTTService signs in to the broker with the login's mqtturl, mqttuser and mqttpwd and listens on msg_queue/<uid>/#. */
@RunWith(PushTestRunner.class)
@Config(instrumentedPackages = "cn.com.fh21.doctor.mqtt")
public class MQTTServiceTest {

	public Backend backend = new Backend();

	@Rule
	public RuleChain rules = RuleChain.outerRule(backend).around(new Broker(backend));

	@Test
	public void connectsWithTheLoginsAccountAndReceivesTheDoctorsQueue() throws Exception {
		ServiceController<MQTTService> mqtt = PushRun.loginAndStart("zhangwei", "abc123");
		try {
			PushRun.untilOnline(mqtt.get());
			Push.change(backend.server, "1001", "telOrders", PushRun.copy(backend, "telOrders", "5001",
					"id", "5002", "update_time", String.valueOf(System.currentTimeMillis() / 1000)));
			Backend.until(() -> StartupServiceTest.count(mqtt.get(), Constant.TELORDER_NOTIFY_URI, "doctor_uid") == 2);
		} finally {
			mqtt.destroy();
		}
	}

	@Test
	public void aRefusedBrokerLoginSendsTheUserToLogin() {
		backend.server.records.doctorWhere("uid", "1001").addProperty("mqttpwd", "not-the-broker-password");
		ServiceController<MQTTService> mqtt = PushRun.loginAndStart("zhangwei", "abc123");
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Backend.until(() -> {
			Intent next = app.getNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
		});
		mqtt.destroy();
	}
}
