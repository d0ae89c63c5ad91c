/*
 * Checks that the order list renders the synced orders and tracks unread state through the local
 * notify table. Picask.orderList logs in, syncs and opens the list. row finds a row's view by
 * order id through the adapter, so it does not depend on scroll position. readStatus reads the
 * stored read_status for an id through the content resolver. The unread change is written straight
 * into that table with Picask.updateLocalOrder. The assertions rely on the list reacting to it,
 * and on opening the chat clearing it.
 */
package cn.com.fh21.doctor.picask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.db.Constant;
import cn.com.fh21.doctor.model.bean.OrderChatList;
import cn.com.fh21.doctor.ui.activity.newpicask.NewQuestionDetailActivity;
import cn.com.fh21.doctor.ui.activity.newpicask.PicAskOrderListActivity;

/** The order list shows the synced orders with their unread marks; opening one clears its mark. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void listShowsSyncedOrdersWithUnreadMarksAndOpeningOneClearsIt() {
		// Status "0" on a copy of order 3001 with patient 2001, so the new order lands in the list
		// with the same patient as 3001.
		Picask.addOrder(backend, "3003", "2001", "0", "孩子发烧三天怎么办？");
		PicAskOrderListActivity list = Picask.orderList();
		ListView rows = Picask.rows(list);
		// 3001 (in service) and the new 3003; 3002 was refused and stays out.
		assertEquals(2, rows.getAdapter().getCount());
		View newOrder = row(rows, "3003");
		// iv_point1 is the unread dot: the freshly synced order shows it, the in-service one does
		// not.
		assertEquals(View.VISIBLE, newOrder.findViewById(R.id.iv_point1).getVisibility());
		assertEquals("李明", ((TextView) newOrder.findViewById(R.id.tv_name)).getText().toString());
		// The name and paid amount come from fields copied from order 3001 by addOrder.
		assertEquals("已付20元", ((TextView) newOrder.findViewById(R.id.tv_pay_money)).getText().toString());
		assertEquals(View.GONE, row(rows, "3001").findViewById(R.id.iv_point1).getVisibility());

		// A new message of the patient comes by push: the order turns unread.
		ContentValues unread = new ContentValues();
		unread.put("read_status", 1);
		unread.put("last_chat_type", 2);
		// read_status 1 marks the row unread; last_chat_type 2 is written alongside it as a push
		// would. Nothing else touches the row, so a visible dot proves the list reloads from the
		// table.
		Picask.updateLocalOrder(list, "3001", unread);
		Backend.until(() -> row(rows, "3001").findViewById(R.id.iv_point1).getVisibility() == View.VISIBLE);

		NewQuestionDetailActivity chat = Picask.openChat(list, "3001");
		assertNotNull(chat);
		// Opening the chat alone must have written read_status back to "0" in the local table.
		assertEquals("0", readStatus(list, "3001"));
		Backend.until(() -> row(rows, "3001").findViewById(R.id.iv_point1).getVisibility() == View.GONE);
	}

	/**
	 * Builds a fresh view for the matching adapter position rather than reading an on-screen
	 * child, so off-screen rows work too. Throws AssertionError when no item has that id.
	 */
	static View row(ListView rows, String id) {
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (id.equals(((OrderChatList) rows.getAdapter().getItem(i)).getId())) {
				return rows.getAdapter().getView(i, null, rows);
			}
		}
		throw new AssertionError("no order " + id);
	}

	static String readStatus(PicAskOrderListActivity list, String id) {
		// Assumes exactly one row matches; with none, moveToFirst is false and getString throws.
		// The cursor is closed either way.
		Cursor c = list.getContentResolver().query(Constant.NOTIFY_URI, new String[] {"read_status"}, "id = ?", new String[] {id}, null);
		try {
			c.moveToFirst();
			return c.getString(0);
		} finally {
			c.close();
		}
	}
}
