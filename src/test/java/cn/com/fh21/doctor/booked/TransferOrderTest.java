/*
 * Robolectric tests of TransferOrderDetailActivity. It is reached from a queue row, from an opened
 * JPush notification and from the waiting tab, and it leads on to PatientClinicTime to accept a
 * patient. loaded() waits until the detail is visible and its info rows are filled. Which action
 * buttons show depends on the order: queued 801 offers receive and transfer, while 802 offers
 * pass. The effects of each action are read back from doctor 1001's booking records, which the
 * server changes in place. The BookedConsult flags are reset because one test checks that
 * havBeenDone is set.
 */
package cn.com.fh21.doctor.booked;

import static cn.com.fh21.doctor.door.MainScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.ui.activity.bookedconsult.BookedConsult;
import cn.com.fh21.doctor.ui.activity.transfer.PatientClinicTime;
import cn.com.fh21.doctor.ui.activity.transfer.TransferOrderDetailActivity;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshListView;
import cn.jpush.android.api.JPushInterface;

/** An order's detail from a booking row and from a referral push; accepting a patient; a missed visit. */
@RunWith(RobolectricTestRunner.class)
public class TransferOrderTest {

	@Rule
	public Backend backend = new Backend();

	@Before
	public void freshStart() {
		// Both flags are static, so the values from screens in earlier tests are cleared.
		BookedConsult.queueIsFirst = true;
		BookedConsult.havBeenDone = false;
	}

	private JsonObject booking(int index) {
		// Index 0 is the queued 801; index 1 is the booking listed in the waiting tab.
		return backend.server.records.doctorWhere("uid", "1001").getAsJsonArray("bookings").get(index).getAsJsonObject();
	}

	private static TransferOrderDetailActivity loaded(TransferOrderDetailActivity detail) {
		// The detail view shows before its info rows are added, so both conditions are needed
		// before any field can be read.
		Backend.until(() -> Booked.shown(detail.findViewById(R.id.sv_order_detail))
				&& ((LinearLayout) detail.findViewById(R.id.info_ll)).getChildCount() > 0);
		return detail;
	}

	/** Opens the queue tab's first row (order 801, queued). */
	private static TransferOrderDetailActivity queuedOrder() {
		BookedConsult booked = Booked.bookings();
		ListView rows = ((PullToRefreshListView) booked.findViewById(R.id.list_queque)).getRefreshableView();
		Backend.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		return loaded(Booked.next(booked, TransferOrderDetailActivity.class));
	}

	@Test
	public void anOrderOpensFromABookingRowAndFromAReferralPush() {
		TransferOrderDetailActivity detail = queuedOrder();
		LinearLayout info = (LinearLayout) detail.findViewById(R.id.info_ll);
		assertEquals("患者姓名：王芳", ((android.widget.TextView) info.findViewById(R.id.patient_name)).getText().toString());
		// The expected time is shown as a date, the week day and the part of the day.
		assertEquals("期望就诊时间：2015-12-16(周三)上午", ((android.widget.TextView) info.findViewById(R.id.tv_expect_visittime)).getText().toString());
		assertTrue(Booked.shown(detail.findViewById(R.id.tv_receive_patient)));
		assertTrue(Booked.shown(detail.findViewById(R.id.tv_transfer_patient)));
		assertFalse(Booked.shown(detail.findViewById(R.id.tv_pass_patient)));

		// The notification JPush shows for a referral order is opened.
		JPushInterface.notificationOpened(detail, 1, "{\"appJump\":10,\"id\":\"802\",\"uid\":\"1001\"}");
		// Running the pending main-thread work lets the notification handler start its activities.
		MainScreen_idle();
		Intent started = null;
		// Opening the notification may start more than one activity, so every started intent is
		// drained and the last one kept.
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			started = next;
		}
		assertEquals(TransferOrderDetailActivity.class.getName(), started.getComponent().getClassName());
		// Robolectric does not launch the started intent, so the activity is built from it here.
		TransferOrderDetailActivity pushed = loaded(Robolectric.buildActivity(TransferOrderDetailActivity.class, started).setup().get());
		// The referral order 802 offers pass instead of receive.
		assertTrue(Booked.shown(pushed.findViewById(R.id.tv_pass_patient)));
		assertFalse(Booked.shown(pushed.findViewById(R.id.tv_receive_patient)));
	}

	@Test
	public void acceptingAPatientGivesTheOrderAVisitTime() {
		TransferOrderDetailActivity detail = queuedOrder();
		detail.findViewById(R.id.tv_receive_patient).performClick();
		PatientClinicTime clinic = Booked.next(detail, PatientClinicTime.class);
		Backend.until(() -> Booked.shown(clinic.findViewById(R.id.ll_back)));
		// The patient's own wish (a day long past) is what OK confirms first: refused.
		assertEquals("患者期望2015-12-16(周三)上午", text(clinic, R.id.tv_choose_patientCounts));
		clinic.findViewById(R.id.tv_ok).performClick();
		// The wish is a day long past, so OK is refused and the screen stays open.
		Backend.until(() -> "请选择正确的就诊时间".equals(ShadowToast.getTextOfLatestToast()));

		// A time from the picker: tomorrow.
		clinic.findViewById(R.id.tv_choose_patientCounts).performClick();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		// Confirming the picker without any change takes the default it offers.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running pending work lets the picked time reach the screen before OK is tapped.
		MainScreen_idle();
		clinic.findViewById(R.id.tv_ok).performClick();
		Backend.until(() -> clinic.isFinishing());
		JsonObject order = booking(0);
		// Accepting sets order_status to "2".
		assertEquals("2", order.get("order_status").getAsString());
		long tomorrow = System.currentTimeMillis() / 1000 + 86400;
		// visittime is in Unix seconds; a one-hour margin around tomorrow allows for the picker's
		// rounding and the run time.
		assertTrue(Math.abs(order.get("visittime").getAsLong() - tomorrow) < 3600);
		// Finishing starts the detail of 801 again.
		Intent back = shadowOf(clinic).getNextStartedActivity();
		assertEquals("801", back.getStringExtra("id"));
		assertTrue(BookedConsult.havBeenDone);
	}

	@Test
	public void thePatientsOwnWishIsConfirmedAsItIs() {
		// The wish is two days ahead in Unix seconds, so it is in the future and valid.
		long wish = System.currentTimeMillis() / 1000 + 2 * 86400;
		booking(0).addProperty("expect_visittime", String.valueOf(wish));
		booking(0).addProperty("timespan", "3");
		TransferOrderDetailActivity detail = queuedOrder();
		detail.findViewById(R.id.tv_receive_patient).performClick();
		PatientClinicTime clinic = Booked.next(detail, PatientClinicTime.class);
		Backend.until(() -> Booked.shown(clinic.findViewById(R.id.ll_back)));
		// OK with no picking confirms the wish as it is.
		clinic.findViewById(R.id.tv_ok).performClick();
		Backend.until(() -> clinic.isFinishing());
		assertEquals(String.valueOf(wish), booking(0).get("visittime").getAsString());
		// The patient's timespan is kept unchanged.
		assertEquals("3", booking(0).get("timespan").getAsString());
	}

	@Test
	public void aMissedVisitTellsTheWaitingTabToReload() {
		BookedConsult booked = Booked.bookings();
		booked.findViewById(R.id.consult_waiting).performClick();
		ListView waiting = ((PullToRefreshListView) booked.findViewById(R.id.pull_list_view)).getRefreshableView();
		Backend.until(() -> waiting.getAdapter() != null && waiting.getAdapter().getCount() == 1);
		waiting.performItemClick(waiting.getAdapter().getView(0, null, waiting), 0, 0);
		// Peeking keeps the started intent in the queue for Booked.next and saves the request that
		// receiveResult needs later.
		Intent request = shadowOf(booked).peekNextStartedActivityForResult().intent;
		TransferOrderDetailActivity detail = loaded(Booked.next(booked, TransferOrderDetailActivity.class));
		// Pass asks for confirmation; 确定 sends the request.
		detail.findViewById(R.id.tv_pass_patient).performClick();
		Booked.withText(ShadowDialog.getLatestDialog(), "确定").performClick();
		Backend.until(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
		// Marking the visit as missed sets order_status to "3".
		assertEquals("3", booking(1).get("order_status").getAsString());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		Intent result = shadowOf(detail).getResultIntent();
		// The detail returns RESULT_OK with isCancel set, which tells the list to reload.
		assertTrue(result.getBooleanExtra("isCancel", false));

		// The result is handed back to BookedConsult as if the detail had finished.
		shadowOf(booked).receiveResult(request, Activity.RESULT_OK, result);
		// The only waiting booking has left the tab, so the reload shows the empty notice.
		Backend.until(() -> Booked.shown(booked.findViewById(R.id.nocontent_item)));
	}

	private static void MainScreen_idle() {
		// Runs the main thread's pending work.
		cn.com.fh21.doctor.door.MainScreen.idle();
	}
}
