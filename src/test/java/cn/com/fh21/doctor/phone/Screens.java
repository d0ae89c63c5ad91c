/*
 * Shared steps for the phone tests. main logs in, and addOrder edits doctor 1001's record before a
 * sync. syncedMain runs the start-up service and waits until the local order table matches the
 * record. patientPage, serviceSettings, next and follow walk from screen to screen through the
 * Intents each screen started. helpMessageOf and pending read results from the backend record and
 * from the screen's request queue. Record edits must come before syncedMain, and tap or forgetTap
 * must come before each click that closely follows another.
 */
package cn.com.fh21.doctor.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.db.Constant;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.model.bean.MyPatient;
import cn.com.fh21.doctor.service.StartupService;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.setinfo.ServiceSetActivity;
import cn.com.fh21.doctor.ui.activity.me.MyPatientActivity;
import cn.com.fh21.doctor.ui.activity.me.PatientInfoActivity;

/** The ways into this area the app takes: the main screen's drawer entry and home tiles, and the screens they start. */
public class Screens {

	/** Logs in and opens the main screen, once its home tab has the doctor. */
	static NewMainActivity main(String username, String password) {
		NewMainActivity main = MainScreen.afterLogin(username, password);
		Backend.until(() -> main.home_doc != null);
		return main;
	}

	/**
	 * Adds a phone order of doctor 1001 to the records, made from the one records.json holds (patient 2003, 陈静).
	 * book is "" (not booked yet) or unix seconds; a comment status of "2" comes with a satisfied comment.
	 */
	static JsonObject addOrder(backend.BackendServer server, String id, String status, String book, String finish,
			String commentStatus) {
		// The order is appended to the record's own telOrders array, so it is served from the next
		// sync on.
		JsonArray orders = server.records.doctorWhere("uid", "1001").getAsJsonArray("telOrders");
		// deepCopy keeps the changes below off the base order that the copy is made from.
		JsonObject order = orders.get(0).getAsJsonObject().deepCopy();
		order.addProperty("id", id);
		// For id "5002", substring(2) is "02", which gives "T201512140002".
		order.addProperty("order_num", "T2015121400" + id.substring(2));
		order.addProperty("order_status", status);
		order.addProperty("book_talk_time", book);
		order.addProperty("finish_time", finish);
		order.addProperty("comment_status", commentStatus);
		// A satisfied comment is added only for comment status "2"; any other status keeps the
		// copied comment fields.
		if ("2".equals(commentStatus)) {
			order.addProperty("degree", "1");
			order.addProperty("comment", "医生很耐心");
			order.addProperty("comment_time", finish);
		}
		// For id "5003" this gives 1449995003, so a higher id gets a later add_time and a later
		// update_time.
		order.addProperty("add_time", String.valueOf(1449990000 + Integer.parseInt(id)));
		order.addProperty("update_time", String.valueOf(1449990100 + Integer.parseInt(id)));
		orders.add(order);
		return order;
	}

	/**
	 * Logs in and lets the start-up sync fill the local phone orders from the stand-in. As on a device that already
	 * holds phone orders (the main screen notes it in has_call_db), the synced orders come in unread.
	 */
	static NewMainActivity syncedMain(backend.BackendServer server) {
		NewMainActivity main = main("zhangwei", "abc123");
		// The main screen notes has_call_db on a worker thread, then asks for the start-up service.
		org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Other services the main screen started are taken off the queue. StartupService's Intent
		// stays queued for the build below.
		Backend.until(() -> {
			Intent next = app.peekNextStartedService();
			if (next != null && !next.getComponent().getClassName().equals(StartupService.class.getName())) {
				app.getNextStartedService();
			}
			return next != null && next.getComponent().getClassName().equals(StartupService.class.getName());
		});
		// The flag is set before the service runs, so the sync treats the device as already
		// holding phone orders.
		SharedPrefsUtil.putValue(main, "has_call_db", true);
		Robolectric.buildService(StartupService.class, app.getNextStartedService()).create().startCommand(0, 1);
		int orders = server.records.doctorWhere("uid", "1001").getAsJsonArray("telOrders").size();
		// The sync is done once the local count of doctor 1001's orders equals the number in the
		// record.
		Backend.until(() -> localOrders(main, null) == orders);
		return main;
	}

	/** Opens the page of the patient of that name from 我的患者 on the home tab (after syncedMain). */
	public static PatientInfoActivity patientPage(NewMainActivity main, String name) {
		// The list shows what the start-up sync stored.
		Backend.until(() -> {
			// The patient list reads the local patient table, so the page is opened only after the
			// sync has put rows in it.
			Cursor c = main.getContentResolver().query(Constant.PATIENT_NOTIFY_URI, null, null, null, null);
			try {
				return c.getCount() > 0;
			} finally {
				c.close();
			}
		});
		tap(main.findViewById(R.id.new_patient_layout));
		MyPatientActivity patients = follow(main, MyPatientActivity.class);
		ListView rows = (ListView) patients.findViewById(R.id.lv_list_mypatientaty);
		// A one-element array holds the index, because the lambda cannot assign a local. It scans
		// from the last row to the first and stops on the first match.
		int[] row = {-1};
		Backend.until(() -> {
			for (row[0] = rows.getCount() - 1; row[0] >= 0; row[0]--) {
				if (name.equals(((MyPatient) rows.getItemAtPosition(row[0])).getUsername())) {
					return true;
				}
			}
			return false;
		});
		rows.performItemClick(null, row[0], row[0]);
		return follow(patients, PatientInfoActivity.class);
	}

	/** The number of local phone orders of doctor 1001, or of those with that read_status. */
	static int localOrders(Activity screen, String readStatus) {
		// Without readStatus it counts every local order of doctor 1001; with it, only those whose
		// read_status equals it.
		Cursor c = screen.getContentResolver().query(Constant.TELORDER_NOTIFY_URI, null,
				readStatus == null ? "doctor_uid = ?" : "doctor_uid = ? and read_status = ?",
				readStatus == null ? new String[] {"1001"} : new String[] {"1001", readStatus}, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

	/** Opens the service settings from the drawer's entry and waits for them to load. */
	static ActivityController<ServiceSetActivity> serviceSettings(NewMainActivity main) {
		main.findViewById(R.id.setting_main_serviceSetLayout).performClick();
		ActivityController<ServiceSetActivity> settings = Robolectric.buildActivity(ServiceSetActivity.class,
				next(main, ServiceSetActivity.class)).setup();
		// The settings layout must be both visible and enabled, since it stays disabled while it
		// loads.
		Backend.until(() -> settings.get().findViewById(R.id.service_set_layout).getVisibility() == View.VISIBLE
				&& settings.get().findViewById(R.id.service_set_layout).isEnabled());
		return settings;
	}

	/** The Intent the screen sent last, which must be for that class. */
	static Intent next(Activity from, Class<? extends Activity> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// If nothing was started, intent is null and this throws a NullPointerException instead of
		// failing the assertion.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the screen the given one started last. */
	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		return Robolectric.buildActivity(cls, next(from, cls)).setup().get();
	}

	/** Taps the view as a fresh tap (see forgetTap). */
	static void tap(View view) {
		forgetTap();
		view.performClick();
	}

	/** The app drops a tap within half a second of the last one: forget that one, as MainScreen.open does. */
	static void forgetTap() {
		cn.com.fh21.doctor.door.MainScreen.forgetTaps();
	}

	/** The leave-messages the doctor sent to the medical assistant, as the stand-in keeps them. */
	static JsonArray helpMessages(backend.BackendServer server) {
		JsonArray messages = server.records.doctorWhere("uid", "1001").getAsJsonArray("helpMessages");
		// A record with no messages yet gives an empty array, so the count before the first
		// message is 0.
		return messages == null ? new JsonArray() : messages;
	}

	/** Does what should send a leave-message, waits for it and returns its content. */
	static String helpMessageOf(backend.BackendServer server, Runnable action) {
		int before = helpMessages(server).size();
		action.run();
		Backend.until(() -> helpMessages(server).size() > before);
		// The index before is the first message added after the action, which relies on new
		// messages being appended.
		return helpMessages(server).get(before).getAsJsonObject().get("content").getAsString();
	}

	/** The first view of that class under root, or null. */
	static <T extends View> T find(View root, Class<T> cls) {
		// The search is depth-first and in order, and root itself is checked first.
		if (cls.isInstance(root)) {
			return cls.cast(root);
		}
		if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				T found = find(((android.view.ViewGroup) root).getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The requests the screen has queued whose reply it has not handled yet (a reply is handled on the main looper,
	 * so a request queued since it last ran is still counted).
	 */
	static int pending(cn.com.fh21.doctor.base.activity.BaseActivity screen) {
		int[] pending = {0};
		// cancelAll passes each queued request to the filter; returning false cancels none, so the
		// call only counts them.
		screen.mQueue.cancelAll(request -> {
			pending[0]++;
			return false;
		});
		return pending[0];
	}
}
