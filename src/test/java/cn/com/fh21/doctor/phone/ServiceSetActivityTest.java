/*
 * Drives the service-settings screen, opened from the main screen after logging in as zhangwei,
 * against the server run by the Backend rule. The first test checks that the loaded settings fill
 * the three switches and fee texts, then that each tap writes that service's flag to doctor uid
 * 1001's userInfo. The other tests check that a failed reload leaves the server untouched and that
 * an offline tap is undone. Every toggle completes asynchronously, so each check first polls with
 * Backend.until. A flip must be followed by frames, or the switch has not changed yet when it is
 * read.
 */
package cn.com.fh21.doctor.phone;

import static cn.com.fh21.doctor.door.MainScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.setinfo.ServiceSetActivity;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;

/** The service settings load from the stand-in; the phone, picture-text and appointment switches. */
@RunWith(RobolectricTestRunner.class)
public class ServiceSetActivityTest {

	/**
	 * Each test gets its own Backend through the rule, and the tests read and change
	 * backend.server.records directly.
	 */
	@Rule
	public Backend backend = new Backend();

	private JsonObject userInfo() {
		// Looks the object up again on every call, so a polling lambda sees the value the server
		// holds after a toggle rather than one read before it.
		return backend.server.records.doctorWhere("uid", "1001").getAsJsonObject("userInfo");
	}

	/** A tap on a switch: its thumb slides over in a few frames, then it changes. */
	private static void flip(CompoundButton serviceSwitch) {
		serviceSwitch.performClick();
		// Advancing the activity's frames after the click lets the thumb's slide finish, so
		// callers see the switch in its new state.
		MainScreen.frames((Activity) serviceSwitch.getContext(), 300);
	}

	@Test
	public void settingsLoadAndTheSwitchesCloseAndOpenTheServices() {
		ServiceSetActivity settings = Screens.serviceSettings(Screens.main("zhangwei", "abc123")).get();
		CompoundButton call = (CompoundButton) settings.findViewById(R.id.is_call);
		CompoundButton ask = (CompoundButton) settings.findViewById(R.id.is_ask);
		CompoundButton appointment = (CompoundButton) settings.findViewById(R.id.is_appointment);
		// The seeded doctor has all three services open, so every switch starts checked.
		assertTrue(call.isChecked() && ask.isChecked() && appointment.isChecked());
		ListView fees = (ListView) settings.findViewById(R.id.call_lv);
		// One fee row is loaded for the phone service.
		assertEquals(1, fees.getAdapter().getCount());
		assertEquals("周一、周四 19:00-21:00", text(settings, R.id.time_call));
		assertEquals("20元/次", text(settings, R.id.ask_lv_tv));
		assertEquals("0元/次", text(settings, R.id.appointment_lv_tv));

		flip(call);
		// A tel_consult of "2" pairs with isopen_call false and set_call hidden, and "1" with the
		// reverse (see the last flip). The wait also requires the call switch to be enabled, so
		// the next flip is not made while it is disabled.
		Backend.until(() -> "2".equals(userInfo().get("tel_consult").getAsString()) && call.isEnabled());
		// The default passed is true, so this passes only if the screen actually stored false
		// under isopen_call.
		assertFalse(SharedPrefsUtil.getValue(settings, "isopen_call", true));
		assertEquals(View.GONE, settings.findViewById(R.id.set_call).getVisibility());
		flip(ask);
		// This still waits on call.isEnabled rather than on ask's own state, like the appointment
		// wait below.
		Backend.until(() -> "2".equals(userInfo().get("chat_consult").getAsString()) && call.isEnabled());
		assertEquals(View.GONE, settings.findViewById(R.id.ask_lv).getVisibility());
		flip(appointment);
		Backend.until(() -> "2".equals(userInfo().get("booking_status").getAsString()) && call.isEnabled());
		flip(call);
		Backend.until(() -> "1".equals(userInfo().get("tel_consult").getAsString()) && call.isEnabled());
		// The default here is false, so a true result proves the reopen was stored.
		assertTrue(SharedPrefsUtil.getValue(settings, "isopen_call", false));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.set_call).getVisibility());
	}

	@Test
	public void aFailedReloadLeavesTheServersSwitchesAndARetryShowsThemAgain() {
		ActivityController<ServiceSetActivity> controller = Screens.serviceSettings(Screens.main("zhangwei", "abc123"));
		ServiceSetActivity settings = controller.get();
		JsonObject doctor = backend.server.records.doctorWhere("uid", "1001");
		// Keeps the real services object so it can be put back before the retry.
		JsonObject services = doctor.getAsJsonObject("services");
		// Replaces services with a plain string, so the next load gets a value that is not an
		// object.
		doctor.addProperty("services", "broken");
		// Pausing and resuming the screen makes it load the settings again, and that load now
		// fails.
		controller.pause().resume();
		// The retry item becoming visible is the sign that the reload has failed.
		Backend.until(() -> settings.findViewById(R.id.set_visit_server_item).getVisibility() == View.VISIBLE);
		// After the failure the call switch shows unchecked, even though the server still has the
		// service open.
		assertFalse(((CompoundButton) settings.findViewById(R.id.is_call)).isChecked());
		// No switch was sent: none is on its way, and the server's are as they were.
		assertEquals(0, Screens.pending(settings));
		assertEquals("1", userInfo().get("tel_consult").getAsString());
		assertEquals("1", userInfo().get("chat_consult").getAsString());
		assertEquals("1", userInfo().get("booking_status").getAsString());

		// Restores the original services object, so the retry tap can load successfully.
		doctor.add("services", services);
		settings.findViewById(R.id.set_visit_server_item).performClick();
		Backend.until(() -> settings.findViewById(R.id.service_set_layout).getVisibility() == View.VISIBLE);
		assertTrue(((CompoundButton) settings.findViewById(R.id.is_call)).isChecked());
	}

	@Test
	public void anOfflineToggleIsUndoneAndTheNextToggleStillReachesTheServer() {
		ServiceSetActivity settings = Screens.serviceSettings(Screens.main("zhangwei", "abc123")).get();
		CompoundButton call = (CompoundButton) settings.findViewById(R.id.is_call);
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Saves the current connected NetworkInfo before clearing it, so it can be restored for
		// the second flip.
		NetworkInfo online = ((ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// A null active network is how the screen sees no connection.
		network.setActiveNetworkInfo(null);
		flip(call);
		assertEquals("网络不给力", ShadowToast.getTextOfLatestToast());
		// The switch snaps back to checked, so the offline tap leaves no change behind.
		assertTrue(call.isChecked());

		network.setActiveNetworkInfo(online);
		flip(call);
		// The second tap, made online, still reaches the server and closes the phone service.
		Backend.until(() -> "2".equals(userInfo().get("tel_consult").getAsString()));
		assertFalse(call.isChecked());
	}
}
