/*
 * Starts MQTTService the way the app does, after a login against the Backend rule's server with a
 * Broker rule inside it. It then checks both outcomes of the broker sign-in: with the right
 * password nothing starts LoginActivity, and with a password the broker refuses LoginActivity is
 * started. PushTestRunner makes the service's wait before connecting return at once.
 */
package cn.com.fh21.doctor.push;

import static org.junit.Assert.assertNull;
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

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.Broker;
import cn.com.fh21.doctor.login.LoginActivity;
import cn.com.fh21.doctor.mqtt.MQTTService;

/**
 * MQTTService signs in to the broker with the login's mqtturl, mqttuser and mqttpwd and listens on
 * msg_queue/<uid>/# (what arrives there: PushMessagesTest).
 */
@RunWith(PushTestRunner.class)
@Config(instrumentedPackages = "cn.com.fh21.doctor.mqtt")
public class MQTTServiceTest {

	public Backend backend = new Backend();

	@Rule
	public RuleChain rules = RuleChain.outerRule(backend).around(new Broker(backend));

	@Test
	public void connectsWithTheLoginsAccountAndSubscribes() {
		ServiceController<MQTTService> mqtt = PushRun.loginAndStart("zhangwei", "abc123");
		try {
			PushRun.untilOnline(mqtt.get());
			// Online after a refused login too, but then it sends the user to log in again.
			assertNull(startedLogin());
		} finally {
			// The service is destroyed even when an assertion fails, so its broker connection does
			// not outlive the test.
			mqtt.destroy();
		}
	}

	@Test
	public void aRefusedBrokerLoginSendsTheUserToLogin() {
		// The login now hands out this password, which the broker does not accept.
		backend.server.records.doctorWhere("uid", "1001").addProperty("mqttpwd", "not-the-broker-password");
		ServiceController<MQTTService> mqtt = PushRun.loginAndStart("zhangwei", "abc123");
		try {
			Backend.until(() -> startedLogin() != null);
		} finally {
			mqtt.destroy();
		}
	}

	/** The LoginActivity Intent among the screens started so far, or null. */
	private static Intent startedLogin() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent login = null;
		// Drains every started activity and keeps the last LoginActivity found. Later calls
		// therefore see only screens started after this one.
		for (Intent next; (next = app.getNextStartedActivity()) != null;) {
			if (next.getComponent().getClassName().equals(LoginActivity.class.getName())) {
				login = next;
			}
		}
		return login;
	}
}
