/*
 * Opens a patient's detail screen from the home patient list and checks its profile fields, record
 * counters, remark flow and record links. open logs in, syncs, opens 我的患者 and taps the row with
 * the given username. The remark is set through RemarkNameActivity and read back both on the
 * detail screen and in Backend's patients. text reads a TextView's current text as a String.
 */
package cn.com.fh21.doctor.patients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.model.bean.MyPatient;
import cn.com.fh21.doctor.ui.activity.me.MyPatientActivity;
import cn.com.fh21.doctor.ui.activity.me.PatientInfoActivity;
import cn.com.fh21.doctor.ui.activity.me.RemarkNameActivity;
import cn.com.fh21.doctor.ui.activity.newpicask.PicAskOrderListActivity;
import cn.com.fh21.doctor.ui.activity.transfer.TransferOrderListActivity;

/** A patient's detail: a remark name is set and shown; the picture-ask, call and referral records open. */
@RunWith(RobolectricTestRunner.class)
public class PatientInfoTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void aRemarkIsSetAndTheRecordsOpen() {
		// The copied booking carries the patient's name, and the transfer counter of 1次 and the
		// transferNum of "1" checked below rely on it.
		JsonObject booking = Patients.doctor(backend).getAsJsonArray("bookings").get(0).getAsJsonObject().deepCopy();
		booking.addProperty("patientname", "李明");
		Patients.doctor(backend).getAsJsonArray("bookings").add(booking);
		PatientInfoActivity info = open("李明");
		// The location field becomes visible only once the detail has loaded, so the test waits
		// for it before reading any field.
		Backend.until(() -> info.findViewById(R.id.tv_location_piaty).getVisibility() == View.VISIBLE);
		assertEquals("北京 北京", text(info, R.id.tv_location_piaty));
		// The sex text starts with a space, exactly as the screen formats it.
		assertEquals(" 男 45", text(info, R.id.tv_sex_piaty));
		assertEquals("1次", text(info, R.id.tv_picask_record_piaty));
		assertEquals("无", text(info, R.id.tv_call_record_piaty));
		assertEquals("1次", text(info, R.id.tv_transfer_record_piaty));

		GroupMessageTest.tap(info.findViewById(R.id.rl_remark_piaty));
		RemarkNameActivity remark = Patients.next(info, RemarkNameActivity.class);
		((EditText) remark.findViewById(R.id.et_remark_name)).setText("老李");
		MainScreen.withText(remark.findViewById(R.id.titlebar_remark), "完成").performClick();
		Backend.until(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		// returnResult hands the remark screen's result back to the detail screen, which then
		// shows the new remark.
		GroupMessageTest.returnResult(info, remark);
		assertEquals("老李", text(info, R.id.tv_remark_name_piaty));
		// The remark is stored on the first patient in Backend's list, the one with fuid 2001.
		assertEquals("老李", Patients.doctor(backend).getAsJsonArray("patients").get(0).getAsJsonObject().get("remark").getAsString());

		// The records open under the new remark.
		GroupMessageTest.tap(info.findViewById(R.id.rl_picask_record_piaty));
		Intent picask = Patients.next(info, PicAskOrderListActivity.class).getIntent();
		assertEquals("2001", picask.getStringExtra("patientUid"));
		// The record screens receive the remark in the username extra, not the patient's real
		// name.
		assertEquals("老李", picask.getStringExtra("username"));
		GroupMessageTest.tap(info.findViewById(R.id.rl_call_record_piaty));
		// With no call records, tapping the call row only shows a toast and starts no screen.
		assertEquals("暂无记录", ShadowToast.getTextOfLatestToast());
		GroupMessageTest.tap(info.findViewById(R.id.rl_transfer_piaty));
		Intent transfer = Patients.next(info, TransferOrderListActivity.class).getIntent();
		assertEquals("1", transfer.getStringExtra("transferNum"));
		assertEquals("老李", transfer.getStringExtra("username"));
	}

	@Test
	public void aRemarkOfOneCharacterIsRefused() {
		PatientInfoActivity info = open("李明");
		GroupMessageTest.tap(info.findViewById(R.id.rl_remark_piaty));
		RemarkNameActivity remark = Patients.next(info, RemarkNameActivity.class);
		((EditText) remark.findViewById(R.id.et_remark_name)).setText("李");
		MainScreen.withText(remark.findViewById(R.id.titlebar_remark), "完成").performClick();
		// A one-character remark brings up the 请输入2-14个字 dialog, and nothing is sent, so the
		// stored remark stays empty.
		assertNotNull(MainScreen.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请输入2-14个字"));
		assertEquals("", Patients.doctor(backend).getAsJsonArray("patients").get(0).getAsJsonObject().get("remark").getAsString());
	}

	/** Opens the patient of that name from 我的患者 on home. */
	private static PatientInfoActivity open(String name) {
		MyPatientActivity list = MyPatientListTest.fromHome(Patients.loginAndSync());
		ListView rows = (ListView) list.findViewById(R.id.lv_list_mypatientaty);
		for (int i = 0; i < rows.getCount(); i++) {
			// Rows are matched on username, not on remark, so a patient listed under a remark is
			// still found by real name.
			if (name.equals(((MyPatient) rows.getItemAtPosition(i)).getUsername())) {
				rows.performItemClick(null, i, i);
			}
		}
		return Patients.next(list, PatientInfoActivity.class);
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
