package cn.com.fh21.doctor.booked;

import static cn.com.fh21.doctor.door.MainScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.ui.activity.bookedconsult.BookedConsult;
import cn.com.fh21.doctor.ui.activity.transfer.TransferOrderDetailActivity;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshListView;

/** J36: the queue, waiting and history tabs of 门诊预约 list the stand-in's bookings; a row opens the order. */
@RunWith(RobolectricTestRunner.class)
public class BookedConsultTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void tabsListTheBookingsWithPagingAndARowOpensTheOrder() {
		// 24 more queued bookings: 25 in the queue, a page of 20 and one of 5.
		JsonArray bookings = backend.server.records.doctorWhere("uid", "1001").getAsJsonArray("bookings");
		JsonObject first = bookings.get(0).getAsJsonObject();
		for (int i = 0; i < 24; i++) {
			JsonObject more = first.deepCopy();
			more.addProperty("id", String.valueOf(1100 + i));
			more.addProperty("ctime", String.valueOf(1449000000 - i));
			more.addProperty("status", "1");
			bookings.add(more);
		}
		BookedConsult booked = Booked.bookings();
		PullToRefreshListView queue = (PullToRefreshListView) booked.findViewById(R.id.list_queque);
		ListView rows = queue.getRefreshableView();
		Backend.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 20);
		assertEquals("共25人排队中", text(booked, R.id.tv_title));
		assertTrue(queue.isPullLoadEnabled());
		Booked.pull(booked, queue, -600);
		Backend.until(() -> rows.getAdapter().getCount() == 25);
		assertEquals(false, queue.isPullLoadEnabled());

		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent detail = shadowOf(booked).getNextStartedActivity();
		assertEquals(TransferOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("801", detail.getStringExtra("id"));

		booked.findViewById(R.id.consult_waiting).performClick();
		ListView waiting = ((PullToRefreshListView) booked.findViewById(R.id.pull_list_view)).getRefreshableView();
		Backend.until(() -> waiting.getAdapter() != null && waiting.getAdapter().getCount() > 0);
		assertEquals(1, waiting.getAdapter().getCount());

		booked.findViewById(R.id.consult_history).performClick();
		ListView history = ((PullToRefreshListView) booked.findViewById(R.id.pull_list)).getRefreshableView();
		Backend.until(() -> history.getAdapter() != null && history.getAdapter().getCount() > 0);
		assertEquals(1, history.getAdapter().getCount());
	}
}
