/*
 * Drives the app's JPush receiver through the stub's broadcasts after a login. A connection change
 * sets the alias. An opened notification starts the screen its appJump and id name. A notification
 * for another uid logs the user out and resets the stored uid and saltkey. opened() runs the main
 * looper and returns the last screen started.
 */
package cn.com.fh21.doctor.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.login.LoginActivity;
import cn.com.fh21.doctor.ui.activity.phonecounseling.OrderDetailActivity;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.jpush.android.api.JPushInterface;

/** MyReceiver gets JPush's intents: a connection sets the alias, an opened notification opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void openedNotificationOpensTheScreenOfItsType() {
		MainScreen.afterLogin("zhangwei", "abc123");
		Context app = RuntimeEnvironment.getApplication();
		// The broadcast is sent to the app's receivers, and the stub answers setAlias on the main
		// looper. idle() lets both run before the alias is read.
		JPushInterface.connectionChanged(app, true);
		MainScreen.idle();
		// The device has no IMEI here, so the alias is the user name.
		assertEquals("zhangwei", JPushInterface.getAlias());

		// appJump 6 for uid 1001, the logged-in doctor, opens OrderDetailActivity for id 5001 with
		// from set to "1".
		JPushInterface.notificationOpened(app, 1, "{\"appJump\":6,\"id\":\"5001\",\"uid\":\"1001\"}");
		Intent opened = opened();
		assertEquals(OrderDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("5001", opened.getStringExtra("id"));
		assertEquals("1", opened.getStringExtra("from"));

		// A phone order the app has not stored yet: the main screen instead.
		JPushInterface.notificationOpened(app, 2, "{\"appJump\":8,\"id\":\"5009\",\"uid\":\"1001\"}");
		assertEquals(NewMainActivity.class.getName(), opened().getComponent().getClassName());
	}

	@Test
	public void notificationForAnotherUserSignsOut() {
		MainScreen.afterLogin("zhangwei", "abc123");
		Context app = RuntimeEnvironment.getApplication();
		// uid 1002 is not the logged-in doctor's uid, 1001.
		JPushInterface.notificationOpened(app, 3, "{\"appJump\":6,\"id\":\"5001\",\"uid\":\"1002\"}");
		assertEquals(LoginActivity.class.getName(), opened().getComponent().getClassName());
		// The values are reset to "0" rather than removed; a removed key would return the default
		// "" here.
		assertEquals("0", SharedPrefsUtil.getValue(app, "uid", ""));
		assertEquals("0", SharedPrefsUtil.getValue(app, "saltkey", ""));
	}

	/** The last screen started once the broadcast was handled. */
	private static Intent opened() {
		// Idling first lets the receiver handle the broadcast. Draining the queue means the next
		// call sees only screens started after this one.
		MainScreen.idle();
		Intent last = null;
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			last = next;
		}
		return last;
	}
}
