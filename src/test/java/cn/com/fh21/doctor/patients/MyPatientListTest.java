/*
 * Tests MyPatientActivity, the list built from the locally synced patient table, which fromHome
 * reaches from the home tab. The tests check the list's sort buttons, opening a patient, the local
 * search, and how the list picks up patients that appear after login. addPatient appends copies of
 * the first patient to Backend's patients with rising follow times, so a later sync brings them
 * in. StartupCount reads the local table through the content resolver, which lets a test wait for
 * a background sync to finish. names renders the rows the way the list labels them.
 */
package cn.com.fh21.doctor.patients;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.db.Constant;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.model.bean.MyPatient;
import cn.com.fh21.doctor.ui.activity.me.MyPatientActivity;
import cn.com.fh21.doctor.ui.activity.me.MyPatientSearchActivity;
import cn.com.fh21.doctor.ui.activity.me.PatientInfoActivity;
import cn.com.fh21.doctor.view.TitleBar_layout;

/** My patients from the synced table: sorted, searched, opened; the list follows a later sync. */
@RunWith(RobolectricTestRunner.class)
public class MyPatientListTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void myPatientsAreSortedSearchedAndOpened() {
		JsonArray patients = Patients.doctor(backend).getAsJsonArray("patients");
		// Distinct close values give the two patients an order under btn_nice_mypatient: its first
		// tap puts the second patient first, and its second tap restores the order.
		patients.get(0).getAsJsonObject().addProperty("close", "3");
		patients.get(1).getAsJsonObject().addProperty("close", "8");
		MyPatientActivity list = fromHome(Patients.loginAndSync());
		assertEquals("我的患者(2)", ((TitleBar_layout) list.findViewById(R.id.titlebar_mypatient)).getTitle());
		ListView rows = (ListView) list.findViewById(R.id.lv_list_mypatientaty);
		// Newest follower first: 李明, then 王芳 under her remark 心悸.
		assertEquals("李明 心悸", names(rows));
		list.findViewById(R.id.btn_nice_mypatient).performClick();
		assertEquals("心悸 李明", names(rows));
		list.findViewById(R.id.btn_nice_mypatient).performClick();
		assertEquals("李明 心悸", names(rows));
		// The time button toggles too. Its first tap keeps the newest follower first, and its
		// second tap reverses the order.
		list.findViewById(R.id.btn_time_mypatient).performClick();
		assertEquals("李明 心悸", names(rows));
		list.findViewById(R.id.btn_time_mypatient).performClick();
		assertEquals("心悸 李明", names(rows));

		// After the second time tap, row 0 is the patient with fuid 2002, so that is the patient
		// the detail screen must receive.
		rows.performItemClick(null, 0, 0);
		PatientInfoActivity info = Patients.next(list, PatientInfoActivity.class);
		assertEquals("2002", ((MyPatient) info.getIntent().getSerializableExtra("patientInfo")).getFuid());

		list.findViewById(R.id.fl_search_mypatient).performClick();
		// Frames are advanced before looking for the search screen, because the assertion needs it
		// to have been started by then.
		MainScreen.frames(list, 600);
		MyPatientSearchActivity search = Patients.next(list, MyPatientSearchActivity.class);
		((EditText) search.findViewById(R.id.filter_edit)).setText("李");
		ListView found = (ListView) search.findViewById(R.id.lv_search_patient);
		// The filter applies as soon as the text is set, with no key press, and leaves one match:
		// fuid 2001.
		assertEquals(1, found.getCount());
		found.performItemClick(null, 0, 0);
		PatientInfoActivity fromSearch = Patients.next(search, PatientInfoActivity.class);
		assertEquals("2001", ((MyPatient) fromSearch.getIntent().getSerializableExtra("patientInfo")).getFuid());
	}

	@Test
	public void aPatientWhoFollowsLaterShowsAfterTheSync() {
		NewMainActivity main = Patients.loginAndSync();
		// This patient is added after the sync in loginAndSync, so only the list's own fetch on
		// opening can bring the third row in.
		addPatient("6103", "2003", "陈静", "");
		GroupMessageTest.tap(main.findViewById(R.id.new_patient_layout));
		ActivityController<MyPatientActivity> screen = Robolectric.buildActivity(MyPatientActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		MyPatientActivity list = screen.get();
		// Opening the list asks for the patients changed since the last sync.
		Backend.until(() -> ((ListView) list.findViewById(R.id.lv_list_mypatientaty)).getCount() == 3);
		assertEquals("我的患者(3)", ((TitleBar_layout) list.findViewById(R.id.titlebar_mypatient)).getTitle());

		// A push makes the receiver sync; back on the list the new patient shows.
		addPatient("6104", "2004", "赵强", "");
		// The action string must equal the one the receiver listens for. The test waits for the
		// local table to reach four rows, then pauses and resumes the screen so the list reloads
		// from it.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.com.fh21.doctor.action.RefreshPatientListReceiver"));
		Backend.until(() -> StartupCount.patients() == 4);
		screen.pause().resume();
		assertEquals("我的患者(4)", ((TitleBar_layout) list.findViewById(R.id.titlebar_mypatient)).getTitle());
	}

	@Test
	public void theSearchListsAPatientOnceWhenNamesAreShared() {
		// A second patient with the same username, so searching for the full name must list two
		// rows rather than merging them.
		addPatient("6103", "2003", "李明", "");
		MyPatientActivity list = fromHome(Patients.loginAndSync());
		list.findViewById(R.id.fl_search_mypatient).performClick();
		MainScreen.frames(list, 600);
		MyPatientSearchActivity search = Patients.next(list, MyPatientSearchActivity.class);
		((EditText) search.findViewById(R.id.filter_edit)).setText("李明");
		assertEquals(2, ((ListView) search.findViewById(R.id.lv_search_patient)).getCount());
		((EditText) search.findViewById(R.id.filter_edit)).setText("张");
		// 0 is View.VISIBLE: a search with no match shows tv_hint.
		assertEquals(0, search.findViewById(R.id.tv_hint).getVisibility());
	}

	/** Taps 我的患者 on the home tab. */
	static MyPatientActivity fromHome(NewMainActivity main) {
		GroupMessageTest.tap(main.findViewById(R.id.new_patient_layout));
		return Patients.next(main, MyPatientActivity.class);
	}

	private void addPatient(String id, String fuid, String name, String remark) {
		// Copying the first patient keeps every field the app reads. Only the identity, name,
		// remark and the two timestamps are overridden.
		JsonObject patient = Patients.doctor(backend).getAsJsonArray("patients").get(0).getAsJsonObject().deepCopy();
		patient.addProperty("id", id);
		patient.addProperty("fuid", fuid);
		patient.addProperty("username", name);
		patient.addProperty("remark", remark);
		// Each later patient follows a second after the one before.
		long now = System.currentTimeMillis() / 1000 + Long.parseLong(id) - 6100;
		patient.addProperty("time", String.valueOf(now));
		patient.addProperty("utime", String.valueOf(now));
		Patients.doctor(backend).getAsJsonArray("patients").add(patient);
	}

	private static String names(ListView rows) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++) {
			MyPatient patient = (MyPatient) rows.getItemAtPosition(i);
			// A row is labelled by its remark when the remark is non-empty, otherwise by its
			// username, and labels are joined with single spaces.
			names.append(i == 0 ? "" : " ").append(patient.getRemark().isEmpty() ? patient.getUsername() : patient.getRemark());
		}
		return names.toString();
	}

	/** The doctor's rows in the local patient table. */
	static class StartupCount {
		static int patients() {
			// Counts the rows for uid 1001 behind Constant.PATIENT_NOTIFY_URI. The cursor is
			// closed in finally even if getCount throws.
			android.database.Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
					.query(Constant.PATIENT_NOTIFY_URI, null, "uid = ?", new String[] {"1001"}, null);
			try {
				return c.getCount();
			} finally {
				c.close();
			}
		}
	}
}
