/*
 * Robolectric tests of the clinic timetable screen, MainVisitActivity, and of the two screens it
 * opens: CopyOfSetVisitActivity for one slot and StopVisit for a stop notice. Data comes from
 * doctor 1001's visits and stopVisits arrays in the Backend records. timetable() opens the screen
 * from home and waits for it to load. Tests pause and stop the timetable before tapping, so that a
 * later restart and resume reloads it as a return to the screen does. Booked.next picks up the
 * activity a tap started. Server writes are checked in the record arrays themselves, because the
 * server changes those same JsonArray objects in place.
 */
package cn.com.fh21.doctor.booked;

import static cn.com.fh21.doctor.door.MainScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.ui.activity.visit.CopyOfSetVisitActivity;
import cn.com.fh21.doctor.ui.activity.visit.MainVisitActivity;
import cn.com.fh21.doctor.ui.activity.visit.StopVisit;

/** The clinic timetable (出停诊), setting a slot and publishing a stop notice, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainVisitTest {

	@Rule
	public Backend backend = new Backend();

	/**
	 * The lookup runs on each call and returns the live record, so changes made by the server show
	 * at once.
	 */
	private JsonObject doctor() {
		return backend.server.records.doctorWhere("uid", "1001");
	}

	/** The timetable row of a week day (1 Monday .. 7 Sunday), laid out as the list shows it. */
	private static View day(ListView table, int week) {
		// Position 0 is the header row of period names, so week day n sits at position n. A null
		// convertView inflates a new row, so a call made after a reload shows the new data.
		return table.getAdapter().getView(week, null, table);
	}

	private static ActivityController<MainVisitActivity> timetable() {
		// Launching from home sets up the same path a user would take to reach the timetable.
		ActivityController<MainVisitActivity> screen = Booked.launchFromHome(R.id.visit_layout, MainVisitActivity.class);
		MainVisitActivity visit = screen.get();
		ListView table = (ListView) visit.findViewById(R.id.lv_visit_mainact);
		// Both checks are needed: the adapter exists before the data arrives, and sv_visit only
		// shows once loading is done.
		Backend.until(() -> table.getAdapter() != null && Booked.shown(visit.findViewById(R.id.sv_visit)));
		return screen;
	}

	@Test
	public void timetableShowsTheWeeksSlotsAndTheStopNotice() {
		JsonObject stop = new JsonObject();
		stop.addProperty("id", "661");
		// The end time is in Unix seconds, three days from now, so it is still in the future when
		// the screen loads.
		stop.addProperty("endtime", String.valueOf(System.currentTimeMillis() / 1000 + 86400 * 3));
		stop.addProperty("content", "外出开会，本周停诊");
		doctor().getAsJsonArray("stopVisits").add(stop);
		MainVisitActivity visit = timetable().get();
		ListView table = (ListView) visit.findViewById(R.id.lv_visit_mainact);
		Backend.until(() -> Booked.shown(visit.findViewById(R.id.tv_visit_stopMsg)));

		// 8 rows: the header plus seven days.
		assertEquals(8, table.getAdapter().getCount());
		View header = day(table, 0);
		assertEquals("上午", ((TextView) header.findViewById(R.id.tv_morning_item_visitList)).getText().toString());
		assertEquals("夜间", ((TextView) header.findViewById(R.id.tv_night_item_visitList)).getText().toString());
		View tuesday = day(table, 2);
		assertEquals("周二", ((TextView) tuesday.findViewById(R.id.tv_week_item_visitList)).getText().toString());
		assertEquals("专家门诊", ((TextView) tuesday.findViewById(R.id.tv_type_morning_item_visitList)).getText().toString());
		assertEquals("50元", ((TextView) tuesday.findViewById(R.id.tv_price_morning_item_visitList)).getText().toString());
		// Tuesday has no night slot, so that cell is empty text.
		assertEquals("", ((TextView) tuesday.findViewById(R.id.tv_type_night_item_visitList)).getText().toString());
		assertEquals("外出开会，本周停诊", text(visit, R.id.tv_visit_stopMsg));
	}

	@Test
	public void setASlotThenDeleteIt() {
		ActivityController<MainVisitActivity> screen = timetable();
		MainVisitActivity visit = screen.get();
		ListView table = (ListView) visit.findViewById(R.id.lv_visit_mainact);
		// The timetable is stopped before the slot opens, so resuming it later reloads the table.
		screen.pause().stop();
		// Wednesday afternoon is free.
		Booked.tap(day(table, 3).findViewById(R.id.ll_afternoon_item_visitList));
		CopyOfSetVisitActivity set = Booked.next(visit, CopyOfSetVisitActivity.class);
		Backend.until(() -> Booked.shown(set.findViewById(R.id.ll_set_visit)));
		// One hospital and one department: both chosen already.
		assertEquals("北京协和医院", text(set, R.id.tv_hospital_visit));
		assertEquals("内科-心内科", text(set, R.id.tv_depart1_visit));
		assertEquals("周三", text(set, R.id.tv_week_visit));
		assertEquals("下午", text(set, R.id.tv_date_visit));
		// Tapping the type field opens a dialog that lists the visit types.
		Booked.tap(set.findViewById(R.id.tv_depart2_visit));
		ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_set_visit);
		assertEquals(3, types.getAdapter().getCount());
		// The first type, 普通门诊, is stored as type "1" below.
		Booked.tapRow(types, 0);
		assertEquals("普通门诊", text(set, R.id.tv_depart2_visit));
		((EditText) set.findViewById(R.id.ed_price_visit)).setText("0.5");
		Booked.tap(Booked.withText(set, "完成"));
		assertEquals("请输入1-9999.99的挂号费", ShadowToast.getTextOfLatestToast());
		((EditText) set.findViewById(R.id.ed_price_visit)).setText("30");
		Booked.tap(Booked.withText(set, "完成"));
		// The screen finishes only after the server has accepted the slot.
		Backend.until(() -> set.isFinishing());
		assertEquals("发布成功!", ShadowToast.getTextOfLatestToast());

		JsonArray visits = doctor().getAsJsonArray("visits");
		// The one seeded slot plus the new one gives 2.
		assertEquals(2, visits.size());
		JsonObject added = visits.get(1).getAsJsonObject();
		assertEquals("3", added.get("week").getAsString());
		// week "3" is Wednesday and date "2" is the afternoon column tapped above.
		assertEquals("2", added.get("date").getAsString());
		assertEquals("1", added.get("type").getAsString());
		// departmentid2 is the id of the only department, which was already chosen.
		assertEquals("121", added.get("departmentid2").getAsString());

		// Back on the timetable, which loads again: the new slot shows; open it and delete it.
		screen.restart().resume();
		// The wait polls fresh rows until the reload shows the new slot's type.
		Backend.until(() -> "普通门诊".equals(((TextView) day(table, 3).findViewById(R.id.tv_type_afternoon_item_visitList)).getText().toString()));
		assertEquals("30元", ((TextView) day(table, 3).findViewById(R.id.tv_price_afternoon_item_visitList)).getText().toString());
		// Stopping again lets the delete be followed by a reload in the same way.
		screen.pause().stop();
		Booked.tap(day(table, 3).findViewById(R.id.ll_afternoon_item_visitList));
		CopyOfSetVisitActivity edit = Booked.next(visit, CopyOfSetVisitActivity.class);
		Backend.until(() -> Booked.shown(edit.findViewById(R.id.ll_set_visit)));
		// Opening a set slot fills in its stored fee and type.
		assertEquals("30", text(edit, R.id.ed_price_visit));
		assertEquals("普通门诊", text(edit, R.id.tv_depart2_visit));
		// Delete asks for confirmation; only 确定 sends the request.
		Booked.tap(edit.findViewById(R.id.btn_delet_visit));
		Booked.tap(Booked.withText(ShadowDialog.getLatestDialog(), "确定"));
		Backend.until(() -> edit.isFinishing());
		// The slot is removed from the same array, leaving only the seeded 601.
		assertEquals(1, visits.size());
		assertEquals("601", visits.get(0).getAsJsonObject().get("id").getAsString());
	}

	@Test
	public void publishAndCancelAStopNotice() {
		ActivityController<MainVisitActivity> screen = timetable();
		MainVisitActivity visit = screen.get();
		// The doctor starts with no stop notice, so no message shows.
		assertFalse(Booked.shown(visit.findViewById(R.id.tv_visit_stopMsg)));
		screen.pause().stop();
		Booked.tap(visit.findViewById(R.id.rl_stopVisit_mainact));
		StopVisit stop = Booked.next(visit, StopVisit.class);
		// A new notice starts with the 请选择 placeholder and no cancel button.
		assertEquals("请选择", text(stop, R.id.tv_stopVisit_timeUp));
		assertFalse(Booked.shown(stop.findViewById(R.id.btn_cancel_visit)));
		// Without a date the notice is refused; picking opens the date dialog and takes today.
		((EditText) stop.findViewById(R.id.ed_stopVisit)).setText("外出开会");
		// Text without an end date is refused with a toast, and the screen stays open.
		Booked.tap(Booked.withText(stop, "发布"));
		assertEquals("请选择有效期!", ShadowToast.getTextOfLatestToast());
		Booked.tap(stop.findViewById(R.id.tv_stopVisit_timeUp));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The field shows today's date in the format TimeUtil.getCurrentTime2 produces.
		assertEquals(cn.com.fh21.doctor.utils.TimeUtil.getCurrentTime2(), text(stop, R.id.tv_stopVisit_timeUp));
		Booked.tap(Booked.withText(stop, "发布"));
		Backend.until(() -> stop.isFinishing());
		assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
		JsonArray stops = doctor().getAsJsonArray("stopVisits");
		// The server stores one notice with the text entered.
		assertEquals(1, stops.size());
		assertEquals("外出开会", stops.get(0).getAsJsonObject().get("content").getAsString());

		// Resuming reloads the timetable, which now shows the notice.
		screen.restart().resume();
		Backend.until(() -> Booked.shown(visit.findViewById(R.id.tv_visit_stopMsg)));
		assertEquals("外出开会", text(visit, R.id.tv_visit_stopMsg));
		screen.pause().stop();
		Booked.tap(visit.findViewById(R.id.rl_stopVisit_mainact));
		StopVisit again = Booked.next(visit, StopVisit.class);
		// Opening an existing notice fills in its text and shows the cancel button.
		assertEquals("外出开会", text(again, R.id.ed_stopVisit));
		Booked.tap(again.findViewById(R.id.btn_cancel_visit));
		// Cancelling asks for confirmation; 是 sends the request.
		Booked.tap(Booked.withText(ShadowDialog.getLatestDialog(), "是"));
		Backend.until(() -> again.isFinishing());
		assertEquals("取消停诊成功！", ShadowToast.getTextOfLatestToast());
		// The notice is removed from the same array, leaving it empty.
		assertEquals(0, stops.size());
	}
}
