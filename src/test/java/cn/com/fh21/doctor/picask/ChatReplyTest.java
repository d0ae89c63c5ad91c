/*
 * Follows text replies in a picture-ask chat through three places: the last group of the
 * expandable chat list, the doctor's chats array on the server, and the local chat table read
 * through Constant.CHAT_NOTIFY_URI. A reply is added to the list before the server answers. It
 * then gets sendstatus "0" and the server's id, and is kept locally only once. For a finished
 * order, the server's refusal drops the pending row, and a later reply is refused without a new
 * row. The static helpers are package-level so ArticleAndHoursTest can reuse them.
 */
package cn.com.fh21.doctor.picask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.db.Constant;
import cn.com.fh21.doctor.model.bean.SendChatList;
import cn.com.fh21.doctor.ui.activity.newpicask.NewQuestionDetailActivity;
import cn.com.fh21.doctor.ui.activity.newpicask.PicAskOrderListActivity;

/** A text reply shows at once, goes to the stand-in and takes the server id; a finished order refuses replies. */
@RunWith(RobolectricTestRunner.class)
public class ChatReplyTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void textReplyShowsAtOnceGoesOutAndTakesTheServerId() {
		PicAskOrderListActivity list = Picask.orderList();
		NewQuestionDetailActivity chat = Picask.openChat(list, "3001");
		// Order 3001's last group holds one message before any reply.
		assertEquals(1, lastGroupSize(chat));

		send(chat, "请按时服药，一周后复查血压");
		// The row is in the list before the stand-in answers.
		Backend.until(() -> lastGroupSize(chat) == 2);
		assertEquals("请按时服药，一周后复查血压", lastChild(chat).getContent());
		Backend.until(() -> "0".equals(lastChild(chat).getSendstatus()));

		JsonArray chats = Picask.doctor(backend).getAsJsonArray("chats");
		JsonObject sent = chats.get(chats.size() - 1).getAsJsonObject();
		assertEquals("请按时服药，一周后复查血压", sent.get("content").getAsString());
		assertEquals("3001", sent.get("order_id").getAsString());
		// The row shown in the list now carries the id the server gave the stored chat.
		assertEquals(sent.get("id").getAsString(), lastChild(chat).getId());
		assertEquals("", ((EditText) chat.findViewById(R.id.et_input_content)).getText().toString());
		// Only the server's row is kept locally.
		assertEquals(1, count(chat, "content = ?", "请按时服药，一周后复查血压"));
	}

	@Test
	public void finishedOrderRefusesFurtherRepliesWithTheToast() {
		// Adds order 3005, on which the server refuses replies, as the toast and the unchanged
		// chats count show.
		Picask.addOrder(backend, "3005", "2002", "3", "高血压饮食注意什么？");
		PicAskOrderListActivity list = Picask.orderList();
		NewQuestionDetailActivity chat = Picask.openChat(list, "3005");
		// Counts the server's chats first, to prove later that the refused reply added none.
		int chats = Picask.doctor(backend).getAsJsonArray("chats").size();

		send(chat, "少盐少油");
		Backend.until(() -> "该订单服务已完成，不可再回复".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(chats, Picask.doctor(backend).getAsJsonArray("chats").size());
		// The pending row is dropped, and the next reply is refused at once.
		Backend.until(() -> count(chat, "content = ?", "少盐少油") == 0);
		// The toast is reset so the next assertion sees only a toast from the second send; it is
		// read without waiting, so that refusal happens within the click.
		ShadowToast.reset();
		send(chat, "多运动");
		assertEquals("该订单服务已完成，不可再回复", ShadowToast.getTextOfLatestToast());
		assertEquals(0, count(chat, "content = ?", "多运动"));
	}

	/**
	 * Fills the reply box and taps the send area.
	 */
	static void send(NewQuestionDetailActivity chat, String text) {
		((EditText) chat.findViewById(R.id.et_input_content)).setText(text);
		chat.findViewById(R.id.send_msg_ll).performClick();
	}

	static int lastGroupSize(NewQuestionDetailActivity chat) {
		ExpandableListAdapter adapter = ((ExpandableListView) chat.findViewById(R.id.lv_chat_detail)).getExpandableListAdapter();
		// Counts the children of the last group; an adapter with no groups would ask for group -1.
		return adapter.getChildrenCount(adapter.getGroupCount() - 1);
	}

	static SendChatList lastChild(NewQuestionDetailActivity chat) {
		ExpandableListAdapter adapter = ((ExpandableListView) chat.findViewById(R.id.lv_chat_detail)).getExpandableListAdapter();
		int group = adapter.getGroupCount() - 1;
		// Returns the newest message, the last child of the last group, as a SendChatList.
		return (SendChatList) adapter.getChild(group, adapter.getChildrenCount(group) - 1);
	}

	/**
	 * Counts the rows of the local chat table matching one where clause with one argument.
	 */
	static int count(NewQuestionDetailActivity chat, String where, String arg) {
		Cursor c = chat.getContentResolver().query(Constant.CHAT_NOTIFY_URI, null, where, new String[] {arg}, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}
}
