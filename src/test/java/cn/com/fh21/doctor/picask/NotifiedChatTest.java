/*
 * Drives a chat opened from a push notification for a patient the app never synced. It adds order
 * 3003 for patient 2009, lets Picask.orderList log in and run the sync, and only then adds patient
 * 6109 with fuid 2009 to the server records. The sync has already run, so the local tables cannot
 * hold that name. The test then fires the notification-opened callback, takes the last activity it
 * started, builds that chat screen, and waits until its title bar shows the server-side username.
 */
package cn.com.fh21.doctor.picask;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.ui.activity.newpicask.NewQuestionDetailActivity;
import cn.com.fh21.doctor.view.TitleBar_layout;
import cn.jpush.android.api.JPushInterface;

/** A chat opened from its notification asks the stand-in for a patient the app has not stored, and shows the name. */
@RunWith(RobolectricTestRunner.class)
public class NotifiedChatTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void chatOfANewPatientTakesTheNameFromGetpatientinfo() {
		Picask.addOrder(backend, "3003", "2009", "0", "孩子发烧三天怎么办？");
		Picask.orderList();
		// The patient became the doctor's after the sync.
		JsonObject patient = Picask.recordOf(backend, "patients", "6101").deepCopy();
		// The copy of patient 6101 gets a new id and a fuid equal to the order's quid 2009. This
		// links it to order 3003 on the server only.
		patient.addProperty("id", "6109");
		patient.addProperty("fuid", "2009");
		patient.addProperty("username", "赵六");
		Picask.doctor(backend).getAsJsonArray("patients").add(patient);

		Context app = RuntimeEnvironment.getApplication();
		// The payload's appJump 7 together with the order id is what routes the open to the chat
		// screen. uid 1001 is the logged-in doctor.
		JPushInterface.notificationOpened(app, 1, "{\"appJump\":7,\"id\":\"3003\",\"uid\":\"1001\"}");
		MainScreen.idle();
		Intent opened = null;
		// Drains every queued start and keeps only the last, because the notification path may
		// start other screens before the chat. If nothing started, opened stays null and the next
		// assertion throws a NullPointerException.
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			opened = next;
		}
		assertEquals(NewQuestionDetailActivity.class.getName(), opened.getComponent().getClassName());
		NewQuestionDetailActivity chat = Robolectric.buildActivity(NewQuestionDetailActivity.class, opened).setup().get();
		TitleBar_layout title = (TitleBar_layout) chat.findViewById(R.id.title_bar);
		// The title is polled rather than asserted once, because the name arrives only after the
		// screen is set up.
		Backend.until(() -> "赵六".equals(title.getTitle()));
	}
}
