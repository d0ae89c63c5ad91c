/*
 * Runs the whole app in one test against the local backend and MQTT broker. start() brings up both
 * servers, walk() clicks from the guide through login to the main screen, and push() runs the
 * startup and MQTT services, then checks that a chat published by the backend reaches the app's
 * content provider. follow() turns each started-activity intent into a built screen, and print()
 * with collect() dump the visible texts of each screen. Both servers are stopped in a finally
 * block, so a failing step still frees the broker port and the backend.
 */
package cn.com.fh21.doctor;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import backend.Push;
import cn.com.fh21.doctor.db.Constant;
import cn.com.fh21.doctor.mqtt.MQTTService;
import cn.com.fh21.doctor.push.PushRun;
import cn.com.fh21.doctor.push.PushTestRunner;
import cn.com.fh21.doctor.service.StartupService;

/**
 * The start command (README): starts the backend stand-in over its default records, opens the app from
 * LauncherActivity under Robolectric as a first run, signs in with the stand-in's first doctor, and prints each
 * screen it reaches (its class and visible texts). Then it runs the services the app starts, with the MQTT broker
 * (Broker) up, has the stand-in push a patient's new chat, and prints what the app made of it. Under PushTestRunner
 * the push service's 30-s wait before it connects passes at once. Run alone with mvn test -Dtest=AppStart.
 */
@RunWith(PushTestRunner.class)
@Config(instrumentedPackages = "cn.com.fh21.doctor.mqtt")
public class AppStart {

	@Test
	public void start() throws Exception {
		BackendServer backend = BackendServer.start().pointJvmAt();
		// The constructor's Backend is only read by before(), which never runs here because the
		// broker is not a rule; start() receives the records directly instead.
		Broker broker = new Broker(null);
		try {
			broker.start(backend.records);
			// The main screen returned by walk() serves as the Context for the content-provider
			// queries in push().
			push(backend, walk(backend));
		} finally {
			broker.stop();
			backend.stop();
		}
	}

	private Activity walk(BackendServer backend) {
		// setup() creates, starts and resumes the launcher; with no stored versionCode it shows
		// the guide pager, as LauncherActivityTest checks.
		Activity screen = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		print(screen);
		ViewPager guide = (ViewPager) screen.findViewById(R.id.view_pager);
		// Page 0 is already showing, so the loop starts at 1 and ends on the last page, where the
		// button becomes visible; with 5 pages it prints "guide page 2 of 5" through "guide page 5
		// of 5".
		for (int page = 1; page < guide.getAdapter().getCount(); page++) {
			guide.setCurrentItem(page);
			System.out.println("  guide page " + (page + 1) + " of " + guide.getAdapter().getCount());
		}
		screen.findViewById(R.id.button).performClick();
		Activity login = follow(screen);
		// The credentials come from the same records the backend serves, so the login request
		// matches an account it knows.
		JsonObject doctor = backend.records.doctors().get(0).getAsJsonObject();
		System.out.println("  signing in as " + doctor.get("username").getAsString());
		((EditText) login.findViewById(R.id.login_main_nameEdit)).setText(doctor.get("username").getAsString());
		((EditText) login.findViewById(R.id.login_main_pswEdit)).setText(doctor.get("password").getAsString());
		login.findViewById(R.id.login_main_loginBtn).performClick();
		// The login reply arrives on a worker thread, so the main looper is pumped until a next
		// activity is queued; peek leaves that intent in place for follow() to consume.
		Backend.until(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
		return follow(login);
	}

	/** Runs the services the main screen started, pushes a new chat and prints it as the app stored it. */
	private void push(BackendServer backend, Activity main) throws Exception {
		// Flags 0 and start id 1 stand for a first start; StartupService has to run before its
		// MQTTService intent can be fetched on the next line.
		Robolectric.buildService(StartupService.class, PushRun.started(StartupService.class)).create().startCommand(0, 1);
		Intent started = PushRun.started(MQTTService.class);
		System.out.println("  StartupService filled the local tables and started MQTTService");
		ServiceController<MQTTService> mqtt = Robolectric.buildService(MQTTService.class, started).create().startCommand(0, 1);
		try {
			// The push waits until the service is online, so the message is not sent before the
			// app listens.
			PushRun.untilOnline(mqtt.get());
			JsonObject doctor = backend.records.doctors().get(0).getAsJsonObject();
			String uid = doctor.get("uid").getAsString();
			System.out.println("  MQTTService listens on msg_queue/" + uid + "/#");
			JsonArray chats = doctor.getAsJsonArray("chats");
			// deepCopy keeps the edits below from changing the chat that is already stored in the
			// backend records.
			JsonObject chat = chats.get(chats.size() - 1).getAsJsonObject().deepCopy();
			// Prefixing "9" gives a new id, e.g. "123" becomes "9123", so the app has to store a
			// new row rather than find an old one.
			chat.addProperty("id", "9" + chat.get("id").getAsString());
			// ctime is in seconds, e.g. 1700000000123 ms becomes "1700000000".
			chat.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
			chat.addProperty("content", "医生您好，我又有新的问题");
			Push.change(backend, uid, "chats", chat);
			System.out.println("  the stand-in pushed a new chat of order " + chat.get("first_orderid").getAsString());
			// The stored chat is looked up by its id appended to the chat URI, e.g. id 9123 gives
			// CHAT_NOTIFY_URI/9123.
			Uri stored = ContentUris.withAppendedId(Constant.CHAT_NOTIFY_URI, chat.get("id").getAsLong());
			// Polls until that row exists; each cursor is closed before the next try, so repeated
			// polls do not leak cursors.
			Backend.until(() -> {
				Cursor c = main.getContentResolver().query(stored, null, null, null, null);
				try {
					return c.moveToFirst();
				} finally {
					c.close();
				}
			});
			// Reads the order row whose id is the chat's first_orderid, to show what last_chat_msg
			// the app wrote for it.
			Cursor order = main.getContentResolver().query(Constant.NOTIFY_URI, new String[] {"last_chat_msg"}, "id = ?",
					new String[] {chat.get("first_orderid").getAsString()}, null);
			order.moveToFirst();
			System.out.println("  the app stored chat " + chat.get("id").getAsString() + "; its order's last chat is now: "
					+ order.getString(0));
			order.close();
			print(main);
		} finally {
			// The service is destroyed even when waiting times out, so it does not stay connected
			// while the broker stops.
			mqtt.destroy();
		}
	}

	/**
	 * Opens the screen the given one started, prints it, and goes on while screens start others by themselves;
	 * returns the last one.
	 */
	private Activity follow(Activity from) {
		Activity screen = from;
		// getNextStartedActivity removes the intent it returns, so every screen is opened only
		// once.
		Intent next = Shadows.shadowOf(from).getNextStartedActivity();
		while (next != null) {
			System.out.println("-> " + next);
			try {
				// The target class is loaded by name from the intent and built with that intent,
				// so the extras reach the new screen.
				screen = Robolectric.buildActivity(
						Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			// Two seconds of main-looper time let delayed posts run, so a screen that forwards
			// itself has queued its next intent before the loop checks again.
			ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
			print(screen);
			next = Shadows.shadowOf(screen).getNextStartedActivity();
		}
		return screen;
	}

	private static void print(Activity screen) {
		List<String> texts = new ArrayList<String>();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("== " + screen.getClass().getName() + " " + texts);
	}

	private static void collect(View view, List<String> texts) {
		// A view that is not visible is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// TextViews with empty text are left out, so the printed list holds only shown words.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
