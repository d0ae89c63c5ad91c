/*
 * Holds the shared steps for the finance tests: open logs in and selects the finance tab, tap
 * clicks an entry, and follow builds the activity that click started after checking its class.
 * getNextStartedActivity removes the intent it returns, so each follow uses up one start, and
 * calls must match taps one for one. income writes an entry straight into the backend records of
 * uid 1001, so it must run before the screen that shows it loads.
 */
package cn.com.fh21.doctor.finance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.robolectric.Robolectric;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.door.NewMainActivity;

/** The way into the finance screens: log in as the first doctor, open the finance tab, tap an entry. */
class FinanceTab {

	/** Logs in as zhangwei and shows the finance tab once its summary is in. */
	static NewMainActivity open() {
		NewMainActivity main = MainScreen.afterLogin("zhangwei", "abc123");
		main.main_financial_radio.performClick();
		// The tab is ready when today's figure view exists and the progress view is gone.
		Backend.until(() -> main.findViewById(R.id.financial_todaytext) != null
				&& main.findViewById(R.id.progress).getVisibility() == View.GONE);
		return main;
	}

	/** Taps the view of that id on the screen and opens the activity the tap started. */
	static <T extends Activity> T tap(Activity screen, int id, Class<T> started) {
		screen.findViewById(id).performClick();
		return follow(screen, started);
	}

	/** Opens the activity the screen last started, which must be of that class. */
	static <T extends Activity> T follow(Activity screen, Class<T> started) {
		Intent intent = shadowOf(screen).getNextStartedActivity();
		// If no activity was started, intent is null and this line throws a NullPointerException
		// rather than the AssertionError.
		if (!started.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent.getComponent().getClassName());
		}
		// setup runs create, start and resume, so the activity comes back visible and has begun
		// its loads.
		return Robolectric.buildActivity(started, intent).setup().get();
	}

	/** Adds an income entry to zhangwei's records. */
	static void income(Backend backend, LocalDate day, String kind, String money, String key, String value) {
		JsonObject entry = new JsonObject();
		// BASIC_ISO_DATE writes the day as yyyyMMdd, so 2016-03-10 becomes 20160310, the same form
		// the withdrawal records use.
		entry.addProperty("day", day.format(DateTimeFormatter.BASIC_ISO_DATE));
		entry.addProperty("kind", kind);
		entry.addProperty("time", "08:00");
		// key and value add the one field that differs by kind, while time is always 08:00.
		entry.addProperty(key, value);
		entry.addProperty("money", money);
		backend.server.records.doctorWhere("uid", "1001").getAsJsonArray("income").add(entry);
	}
}
