/*
 * Robolectric tests of the BookedConsult screen's three tabs, run against the server records held
 * by the Backend rule. Each test first edits doctor 1001's bookings array, then opens the screen
 * with Booked.bookings and uses Backend.until to wait for the asynchronous loads. Each tab has its
 * own PullToRefreshListView. Booked.pull with a positive distance reloads a list, and with a
 * negative one it asks for the next page. Record edits made after the screen has loaded only show
 * after a pull or a restart. The static flags on BookedConsult are reset before every test.
 */
package cn.com.fh21.doctor.booked;

import static cn.com.fh21.doctor.door.MainScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.ui.activity.bookedconsult.BookedConsult;
import cn.com.fh21.doctor.ui.activity.transfer.TransferOrderDetailActivity;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshListView;

/** The queue, waiting and history tabs of 门诊预约 list the stand-in's bookings; a row opens the order. */
@RunWith(RobolectricTestRunner.class)
public class BookedConsultTest {

	/**
	 * A JUnit rule, so every test method gets its own Backend, and the records edited below belong
	 * to that test alone.
	 */
	@Rule
	public Backend backend = new Backend();

	/** The screen's static flags as a fresh start of the app has them (earlier tests' screens are never destroyed). */
	@Before
	public void freshStart() {
		// Both flags are static, so values left by a screen from an earlier test would otherwise
		// carry into this one. Other tests set havBeenDone to true when an order is accepted or
		// referred.
		BookedConsult.queueIsFirst = true;
		BookedConsult.havBeenDone = false;
	}

	@Test
	public void tabsListTheBookingsWithPagingAndARowOpensTheOrder() {
		// 24 more queued bookings: 25 in the queue, a page of 20 and one of 5.
		JsonArray bookings = backend.server.records.doctorWhere("uid", "1001").getAsJsonArray("bookings");
		// The first seeded booking serves as a template, so each copy has every field a row needs;
		// only id, ctime and status are changed.
		JsonObject first = bookings.get(0).getAsJsonObject();
		for (int i = 0; i < 24; i++) {
			JsonObject more = first.deepCopy();
			// Ids 1100 to 1123 stay clear of the seeded ids such as 801.
			more.addProperty("id", String.valueOf(1100 + i));
			// Each copy gets its own decreasing time: 1449000000, 1448999999, and so on. Row 0
			// must still open 801 in the check further down.
			more.addProperty("ctime", String.valueOf(1449000000 - i));
			// Status "1" matches the queued template, so all 24 copies land in the queue tab: 1 +
			// 24 = 25.
			more.addProperty("status", "1");
			bookings.add(more);
		}
		BookedConsult booked = Booked.bookings();
		PullToRefreshListView queue = (PullToRefreshListView) booked.findViewById(R.id.list_queque);
		ListView rows = queue.getRefreshableView();
		// Waiting for exactly 20 rows also shows that a page holds 20 of the 25.
		Backend.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 20);
		// The title counts every queued booking on the server (25), not just the 20 rows loaded so
		// far.
		assertEquals("共25人排队中", text(booked, R.id.tv_title));
		assertTrue(queue.isPullLoadEnabled());
		// A negative distance pulls up from the bottom and loads page two: 20 + 5 = 25.
		Booked.pull(booked, queue, -600);
		Backend.until(() -> rows.getAdapter().getCount() == 25);
		// The last page was short (5 of 20), so loading more is switched off.
		assertEquals(false, queue.isPullLoadEnabled());

		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent detail = shadowOf(booked).getNextStartedActivity();
		assertEquals(TransferOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The id extra is the booking id as a string; 801 is the seeded first booking.
		assertEquals("801", detail.getStringExtra("id"));

		// Switching tabs shows a different list, pull_list_view, which loads on its own.
		booked.findViewById(R.id.consult_waiting).performClick();
		ListView waiting = ((PullToRefreshListView) booked.findViewById(R.id.pull_list_view)).getRefreshableView();
		Backend.until(() -> waiting.getAdapter() != null && waiting.getAdapter().getCount() > 0);
		assertEquals(1, waiting.getAdapter().getCount());

		booked.findViewById(R.id.consult_history).performClick();
		ListView history = ((PullToRefreshListView) booked.findViewById(R.id.pull_list)).getRefreshableView();
		Backend.until(() -> history.getAdapter() != null && history.getAdapter().getCount() > 0);
		// The history tab has its own list, pull_list, holding the one finished seeded booking.
		assertEquals(1, history.getAdapter().getCount());
	}

	@Test
	public void theQueueFilterKeepsPatientsComingBack() {
		JsonArray bookings = backend.server.records.doctorWhere("uid", "1001").getAsJsonArray("bookings");
		// The copy is added to the live records, so later edits to it reach the server without
		// fetching it again.
		JsonObject again = bookings.get(0).getAsJsonObject().deepCopy();
		again.addProperty("id", "804");
		// is_visited "2" with visit_times "3" makes a return visit; the row below reads "第3次" from
		// visit_times.
		again.addProperty("is_visited", "2");
		again.addProperty("visit_times", "3");
		bookings.add(again);
		BookedConsult booked = Booked.bookings();
		ListView rows = ((PullToRefreshListView) booked.findViewById(R.id.list_queque)).getRefreshableView();
		Backend.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);

		// The box_twice filter keeps only the return visit 804, so the count falls from 2 to 1.
		Booked.tap(booked.findViewById(R.id.box_twice));
		Backend.until(() -> rows.getAdapter().getCount() == 1);
		// getView with a null convertView builds a fresh row from the adapter, with no need for a
		// laid-out child.
		TextView type = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.diagnosis_type);
		assertEquals("就诊类型：复诊（第3次）", type.getText().toString());
		// With the filter on and no one coming back, its own empty notice shows.
		again.addProperty("order_status", "2");
		// The reload runs with the filter still on. With 804 out of the queue, the filtered notice
		// queue_nocontent_checked is the one that shows.
		Booked.pull(booked, (PullToRefreshListView) booked.findViewById(R.id.list_queque), 600);
		Backend.until(() -> Booked.shown(booked.findViewById(R.id.queue_nocontent_checked)));
	}

	@Test
	public void theServiceClosedBarOverTheWaitingListOpensNoOrder() {
		BookedConsult booked = Booked.bookings();
		booked.findViewById(R.id.consult_waiting).performClick();
		PullToRefreshListView pull = (PullToRefreshListView) booked.findViewById(R.id.pull_list_view);
		ListView waiting = pull.getRefreshableView();
		Backend.until(() -> waiting.getAdapter() != null && waiting.getAdapter().getCount() > 0);
		// The service has since been closed: the reloaded list shows the "service closed" bar over its rows.
		SharedPrefsUtil.putValue(booked, "isopen_appointment", false);
		Booked.pull(booked, pull, 600);
		// Once the closed flag is read, a header bar is added above the rows, so every row
		// position moves down by one.
		Backend.until(() -> waiting.getHeaderViewsCount() == 1);
		// Position 0 is the bar itself, so tapping it starts no activity.
		Booked.tapRow(waiting, 0);
		assertEquals(null, shadowOf(booked).getNextStartedActivity());
		// Position 1 is now the first booking row, which still opens its order.
		Booked.tapRow(waiting, 1);
		assertEquals(TransferOrderDetailActivity.class.getName(), shadowOf(booked).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void historyKeepsItsRowsWhenAReloadFailsAndEmptiesWithTheServiceClosed() {
		// Index 2 is the finished booking 803, the only row in history.
		JsonObject done = backend.server.records.doctorWhere("uid", "1001").getAsJsonArray("bookings").get(2).getAsJsonObject();
		// Starting from the home screen lets it run its service-open check before BookedConsult
		// opens.
		ActivityController<BookedConsult> screen = Booked.launchFromHome(R.id.appointment_referral, BookedConsult.class);
		BookedConsult booked = screen.get();
		// The home screen has told whether the service is open; here it is closed: the bar shows over the rows.
		Backend.until(() -> SharedPrefsUtil.getValue(booked, "isopen_appointment", false));
		// The flag is cleared only after home has written true; clearing it earlier would let
		// home's write put it back.
		SharedPrefsUtil.putValue(booked, "isopen_appointment", false);
		booked.findViewById(R.id.consult_history).performClick();
		PullToRefreshListView pull = (PullToRefreshListView) booked.findViewById(R.id.pull_list);
		ListView history = pull.getRefreshableView();
		// With a header present, the adapter count includes it: 1 bar + 1 booking = 2.
		Backend.until(() -> history.getAdapter() != null && history.getAdapter().getCount() == 2);
		assertEquals(1, history.getHeaderViewsCount());

		// Back on the screen the history reloads; the server fails: the rows stay and still open their order.
		screen.pause().stop();
		// A visittime that is not a number makes the server fail this reload.
		done.addProperty("visittime", "not a time");
		screen.restart().resume();
		Backend.until(() -> "服务器繁忙，请稍候再试".equals(ShadowToast.getTextOfLatestToast()));
		// Position 1 is past the bar, so this is still 803's row, left from before the failure.
		Booked.tapRow(history, 1);
		Intent detail = shadowOf(booked).getNextStartedActivity();
		assertEquals("803", detail.getStringExtra("id"));

		// Nothing done any more: the empty notice takes the "service closed" bar from the list.
		done.addProperty("visittime", "1448931600");
		done.addProperty("order_status", "2");
		Booked.pull(booked, pull, 600);
		Backend.until(() -> Booked.shown(booked.findViewById(R.id.finish_nocontent)));
		// The empty notice replaces the bar, so no header remains.
		assertEquals(0, history.getHeaderViewsCount());
		// Booked.withText looks up the notice by its text, so it checks the message shown.
		Booked.withText(booked.findViewById(R.id.finish_nocontent), "暂无订单！");
	}
}
