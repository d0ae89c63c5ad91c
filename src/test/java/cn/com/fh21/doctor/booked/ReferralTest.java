/*
 * Robolectric tests of the referral path and of a patient's booking records. The path runs from a
 * queue row to the order detail, then to the recommended doctors (ten to a page), a doctor's
 * details and the apply screen. recommended() walks that path and returns once the first page is
 * loaded. moreDoctors pads the root-level referralDoctors list to twelve so that a second page
 * exists. Results are checked on booking 801 in doctor 1001's records, which the server changes in
 * place. The BookedConsult static flags are reset first, because one test checks that applying
 * sets havBeenDone.
 */
package cn.com.fh21.doctor.booked;

import static cn.com.fh21.doctor.door.MainScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.ui.activity.bookedconsult.BookedConsult;
import cn.com.fh21.doctor.ui.activity.me.PatientInfoActivity;
import cn.com.fh21.doctor.ui.activity.transfer.ApplyForTransferActivity;
import cn.com.fh21.doctor.ui.activity.transfer.RecommendTransferDoctorActivity;
import cn.com.fh21.doctor.ui.activity.transfer.TransferDoctorInfoActivity;
import cn.com.fh21.doctor.ui.activity.transfer.TransferOrderDetailActivity;
import cn.com.fh21.doctor.ui.activity.transfer.TransferOrderListActivity;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshListView;

/** Recommending a referral (doctors with paging, a doctor's details, applying); a patient's booking records. */
@RunWith(RobolectricTestRunner.class)
public class ReferralTest {

	/**
	 * A JUnit rule, so each test gets its own Backend and its own records.
	 */
	@Rule
	public Backend backend = new Backend();

	@Before
	public void freshStart() {
		// havBeenDone must start false for the assertion at the end of the apply test to mean
		// anything.
		BookedConsult.queueIsFirst = true;
		BookedConsult.havBeenDone = false;
	}

	/** Ten more recommended doctors: twelve, a page of ten and one of two. */
	private JsonArray moreDoctors() {
		// The recommended doctors are a root-level list, not part of any one doctor's record.
		JsonArray doctors = backend.server.records.root.getAsJsonArray("referralDoctors");
		for (int i = 0; i < 10; i++) {
			// Each copy is made from the seeded doctor at index 1; uids 1200 to 1209 and the names
			// 医生0 to 医生9 keep them apart.
			JsonObject more = doctors.get(1).getAsJsonObject().deepCopy();
			more.addProperty("uid", String.valueOf(1200 + i));
			more.addProperty("frontend_nickname", "医生" + i);
			doctors.add(more);
		}
		return doctors;
	}

	/** The queued order 801's detail, then its 转诊: the recommended doctors, first page loaded. */
	private static RecommendTransferDoctorActivity recommended() {
		BookedConsult booked = Booked.bookings();
		ListView rows = ((PullToRefreshListView) booked.findViewById(R.id.list_queque)).getRefreshableView();
		// The queue must have a row before the first one can be tapped.
		Backend.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		TransferOrderDetailActivity detail = Booked.next(booked, TransferOrderDetailActivity.class);
		// The transfer button shows only once the detail has loaded.
		Backend.until(() -> Booked.shown(detail.findViewById(R.id.tv_transfer_patient)));
		detail.findViewById(R.id.tv_transfer_patient).performClick();
		RecommendTransferDoctorActivity doctors = Booked.next(detail, RecommendTransferDoctorActivity.class);
		ListView list = ((PullToRefreshListView) doctors.findViewById(R.id.lv_transfer_doctor)).getRefreshableView();
		// Exactly 10 of the 12 doctors: one full first page.
		Backend.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		return doctors;
	}

	@Test
	public void recommendADoctorSeeHimAndApply() {
		moreDoctors();
		RecommendTransferDoctorActivity doctors = recommended();
		PullToRefreshListView pull = (PullToRefreshListView) doctors.findViewById(R.id.lv_transfer_doctor);
		ListView list = pull.getRefreshableView();
		// A negative distance loads page two: 10 + 2 = 12.
		Booked.pull(doctors, pull, -600);
		Backend.until(() -> list.getAdapter().getCount() == 12);

		View first = list.getAdapter().getView(0, null, list);
		assertEquals("李娜", ((android.widget.TextView) first.findViewById(R.id.tv_doctor_name_rtdaty)).getText().toString());
		first.findViewById(R.id.rv_doctor_info_rtdaty).performClick();
		TransferDoctorInfoActivity info = Booked.next(doctors, TransferDoctorInfoActivity.class);
		Backend.until(() -> text(info, R.id.tv_doctor_overview_tdiaty).contains("从事心血管内科临床工作三十年"));
		ListView times = (ListView) info.findViewById(R.id.lv_doctor_visit_tdiaty);
		// Position 0 is the header row, so Monday is at position 1.
		View monday = times.getAdapter().getView(1, null, times);
		assertEquals("专家门诊", ((android.widget.TextView) monday.findViewById(R.id.tv_type_morning_item_visitList)).getText().toString());

		info.findViewById(R.id.rl_transfer_tdiaty).performClick();
		ApplyForTransferActivity apply = Booked.next(info, ApplyForTransferActivity.class);
		// The message is built from the patient's name and the chosen doctor's hospital,
		// department and name.
		assertEquals("您正在将患者王芳转诊给\n北京安贞医院 心内科的李娜医生", text(apply, R.id.tv_info_aftaty));
		EditText remark = (EditText) apply.findViewById(R.id.ev_transfer_remark_aftaty);
		// 201 copies of 字, one more than the 200 allowed: a char array starts filled with '\0',
		// which replace turns into 字.
		remark.setText(new String(new char[201]).replace('\0', '字'));
		Booked.withText(apply, "提交").performClick();
		Booked.withText(ShadowDialog.getLatestDialog(), "最多可输入200个字！");
		// The over-long remark is stopped by a dialog before any request, so the order is still
		// status "1".
		assertEquals("1", order801().get("order_status").getAsString());
		remark.setText("请李主任诊治");
		Booked.withText(apply, "提交").performClick();
		Backend.until(() -> Booked.shown(apply.findViewById(R.id.transfer_success)));
		// The accepted referral sets order_status to "5", and referredTo holds uid 1101.
		assertEquals("5", order801().get("order_status").getAsString());
		assertEquals("1101", order801().get("referredTo").getAsString());
		// Applying sets the static flag on BookedConsult.
		assertTrue(BookedConsult.havBeenDone);
	}

	private JsonObject order801() {
		// Index 0 of the bookings is order 801.
		return backend.server.records.doctorWhere("uid", "1001").getAsJsonArray("bookings").get(0).getAsJsonObject();
	}

	@Test
	public void aFailedPageOfDoctorsIsAskedForAgain() {
		JsonArray doctors = moreDoctors();
		// The eleventh doctor's record is broken: the second page fails on the server.
		JsonObject eleventh = doctors.get(10).getAsJsonObject();
		// An object where the uid string should be makes the server fail when it serves that
		// record.
		eleventh.add("uid", new JsonObject());
		RecommendTransferDoctorActivity screen = recommended();
		PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.lv_transfer_doctor);
		Booked.pull(screen, pull, -600);
		// The wait is for loading to stop, not for a count, because the failed page adds no rows.
		Backend.until(() -> !pull.isPullLoading());
		// The first page stays as it was after the failure.
		assertEquals(10, pull.getRefreshableView().getAdapter().getCount());
		// With the uid restored, the same pull asks for page two again and now gets its two
		// doctors.
		eleventh.addProperty("uid", "1210");
		Booked.pull(screen, pull, -600);
		Backend.until(() -> pull.getRefreshableView().getAdapter().getCount() == 12);
	}

	@Test
	public void aPatientsBookingRecordsOpenTheirOrders() {
		// 王芳, who follows the doctor, booked 801 and 803.
		order801().addProperty("patient_id", "2002");
		// Index 2 is order 803.
		backend.server.records.doctorWhere("uid", "1001").getAsJsonArray("bookings").get(2).getAsJsonObject()
				.addProperty("patient_id", "2002");
		PatientInfoActivity patient = Booked.patientPage("王芳");
		// 2次 counts the two bookings made by patient 2002.
		Backend.until(() -> "2次".equals(text(patient, R.id.tv_transfer_record_piaty)));
		Booked.tap(patient.findViewById(R.id.rl_transfer_piaty));
		TransferOrderListActivity list = Booked.next(patient, TransferOrderListActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.transfer_number_list);
		// 3 rows: position 0 comes before the two bookings, 1 is the queued 801 and 2 is the
		// finished 803.
		Backend.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
		assertEquals("心悸 共向您门诊预约2次", text(list, R.id.tv_count_info));
		View queued = rows.getAdapter().getView(1, null, rows);
		assertEquals("排队中", ((android.widget.TextView) queued.findViewById(R.id.tv_order_state)).getText().toString());
		assertEquals("医保", ((android.widget.TextView) queued.findViewById(R.id.tv_pay_type)).getText().toString());
		View done = rows.getAdapter().getView(2, null, rows);
		// A finished booking's row hides the payment type.
		assertEquals(View.GONE, done.findViewById(R.id.tv_pay_type).getVisibility());

		rows.performItemClick(done, 2, 2);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(TransferOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("803", detail.getStringExtra("id"));
		// isFromPatient is passed as the string "true", not as a boolean extra.
		assertEquals("true", detail.getStringExtra("isFromPatient"));
	}
}
