/*
 * Tests two actions on the picture-text consultation chat screen, run under Robolectric against
 * the Backend rule's server. The first adds order 3003, refuses it from the chat screen and
 * confirms the dialog, then checks the server record, the local order table and the order list.
 * The second makes a reply fail by sending HTTP through a proxy that refuses connections. It then
 * resends the reply from its row and checks that the server gained exactly one chat and the local
 * table still holds one copy.
 */
package cn.com.fh21.doctor.picask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.db.Constant;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.ui.activity.newpicask.NewQuestionDetailActivity;
import cn.com.fh21.doctor.ui.activity.newpicask.PicAskOrderListActivity;

/** Refuse an order while it is new; resend a message that failed. */
@RunWith(RobolectricTestRunner.class)
public class RefuseAndResendTest {

	/**
	 * Each test gets its own Backend. Its server field is used below to route the JVM's HTTP to it
	 * again.
	 */
	@Rule
	public Backend backend = new Backend();

	@Test
	public void newOrderIsRefusedAfterConfirmation() {
		// The order is added on the server before the list screen opens, so the list loads it with
		// the rest.
		Picask.addOrder(backend, "3003", "2001", "0", "孩子发烧三天怎么办？");
		PicAskOrderListActivity list = Picask.orderList();
		NewQuestionDetailActivity chat = Picask.openChat(list, "3003");
		// Runs the work the chat screen has queued on the main looper, so the status view holds
		// its final text and visibility before it is read.
		MainScreen.idle();
		TextView refuse = (TextView) chat.findViewById(R.id.tv_order_status);
		assertEquals(View.VISIBLE, refuse.getVisibility());
		assertTrue(refuse.getText().toString().endsWith("拒接此单"));

		refuse.performClick();
		Picask.dialogButton("确定").performClick();
		// The screen finishes itself after the refusal. Waiting for that keeps the two status
		// checks below from running before the request has completed.
		Backend.until(chat::isFinishing);
		// Status "2" is what the refusal leaves, both in the server record and in the local order
		// table.
		assertEquals("2", Picask.recordOf(backend, "chatOrders", "3003").get("order_status").getAsString());
		assertEquals("2", localOrderStatus(chat, "3003"));
		// The refused order leaves the list.
		Backend.until(() -> Picask.rows(list).getAdapter().getCount() == 1);
	}

	@Test
	public void failedReplyIsResentFromItsRow() {
		NewQuestionDetailActivity chat = Picask.openChat(Picask.orderList(), "3001");
		// No network: the reply cannot reach the server and its row is marked failed.
		System.setProperty("http.proxyHost", "127.0.0.1");
		// Every HTTP request now goes to port 1 on the local host, which refuses the connection.
		// So the reply fails without reaching the server.
		System.setProperty("http.proxyPort", "1");
		ChatReplyTest.send(chat, "明早空腹再量一次血压");
		Backend.until(() -> "1".equals(ChatReplyTest.lastChild(chat).getSendstatus()));
		// This is the server's chat count before the resend. The check below then proves the
		// resend added exactly one chat.
		int chats = Picask.doctor(backend).getAsJsonArray("chats").size();

		backend.server.pointJvmAt();
		ExpandableListView rows = (ExpandableListView) chat.findViewById(R.id.lv_chat_detail);
		int child = ChatReplyTest.lastGroupSize(chat) - 1;
		// performItemClick takes a flat position, not a packed one. With a last group of 2
		// children, child is 1, and child 1 of group 0 is turned into the flat index the list view
		// uses.
		int flat = rows.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child));
		rows.performItemClick(null, flat, child);
		Picask.dialogButton("重发").performClick();

		Backend.until(() -> "0".equals(ChatReplyTest.lastChild(chat).getSendstatus()));
		assertEquals(chats + 1, Picask.doctor(backend).getAsJsonArray("chats").size());
		assertEquals("明早空腹再量一次血压", ChatReplyTest.lastChild(chat).getContent());
		// Exactly one local row has this text, so the resend updated the failed row and did not
		// add a second one.
		assertEquals(1, ChatReplyTest.count(chat, "content = ?", "明早空腹再量一次血压"));
		assertEquals(2, ChatReplyTest.lastGroupSize(chat));
	}

	/**
	 * Reads order_status for one order id from the local order table through the content resolver.
	 * The cursor is closed in finally, even if the read throws.
	 */
	static String localOrderStatus(NewQuestionDetailActivity chat, String id) {
		Cursor c = chat.getContentResolver().query(Constant.NOTIFY_URI, new String[] {"order_status"}, "id = ?", new String[] {id}, null);
		try {
			c.moveToFirst();
			return c.getString(0);
		} finally {
			c.close();
		}
	}
}
