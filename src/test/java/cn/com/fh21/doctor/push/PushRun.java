/*
 * Shared helpers for the push tests. They log in, run the two services the app asks for, in the
 * order it asks for them, wait for the MQTT service's private online flag, and build changed
 * copies of the server's rows for doctor 1001. started() consumes the queue of service intents as
 * it goes, so each caller sees only starts it has not already taken.
 */
package cn.com.fh21.doctor.push;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.mqtt.MQTTService;
import cn.com.fh21.doctor.service.StartupService;

/** The way to the push service the app takes: log in, open the main screen, StartupService, then MQTTService. */
public class PushRun {

	/** The main screen the last login opened. */
	static NewMainActivity main;

	/** Logs in and runs the services the app starts (Robolectric creates none by itself); returns MQTTService's. */
	static ServiceController<MQTTService> loginAndStart(String username, String password) {
		main = MainScreen.afterLogin(username, password);
		// StartupService must be taken first: the MQTTService start request is awaited only after
		// it has run. startCommand(0, 1) passes no flags and start id 1.
		Robolectric.buildService(StartupService.class, started(StartupService.class)).create().startCommand(0, 1);
		return Robolectric.buildService(MQTTService.class, started(MQTTService.class)).create().startCommand(0, 1);
	}

	/** Waits until the app has asked to start that service (it does from worker threads); returns the Intent. */
	public static Intent started(Class<?> service) {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Intents for other services at the head of the queue are dropped until this service's
		// intent is first. For example, with [X, StartupService] queued, X is removed on one poll
		// and the next poll returns true.
		Backend.until(() -> {
			Intent next = app.peekNextStartedService();
			if (next != null && !next.getComponent().getClassName().equals(service.getName())) {
				app.getNextStartedService();
				return false;
			}
			return next != null;
		});
		return app.getNextStartedService();
	}

	/** Waits until the service has connected, subscribed and set its callback (its own flag "online"). */
	public static void untilOnline(MQTTService service) {
		Backend.until(() -> {
			try {
				// The field is private, so it is read by reflection on every poll. A missing field
				// fails the test with an AssertionError instead of letting the wait run on.
				java.lang.reflect.Field online = MQTTService.class.getDeclaredField("online");
				online.setAccessible(true);
				return online.getBoolean(service);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		});
	}

	/** A copy of the doctor's row of that id in that list, with the given fields changed ("key", "value", ...). */
	static JsonObject copy(Backend backend, String list, String id, String... changes) {
		// Only doctor 1001's rows are searched. The row is deep-copied, so the server's own row
		// stays unchanged. Changes come in key-value pairs: copy(backend, "telOrders", "5001",
		// "id", "5002") returns row 5001 with id 5002. An id not found throws an AssertionError.
		for (com.google.gson.JsonElement row : backend.server.records.doctorWhere("uid", "1001").getAsJsonArray(list)) {
			if (row.getAsJsonObject().get("id").getAsString().equals(id)) {
				JsonObject copy = row.getAsJsonObject().deepCopy();
				for (int i = 0; i < changes.length; i += 2) {
					copy.addProperty(changes[i], changes[i + 1]);
				}
				return copy;
			}
		}
		throw new AssertionError("no row " + id + " in " + list);
	}
}
