/*
 * Tests quick replies from two entry points. From a chat, a chosen reply is copied into the input
 * box. From the order list, the screen adds, edits and deletes replies held in the doctor's
 * server-side quickReplies array. edit drives the editor the quick reply screen started and
 * returns its result code. texts reads reply contents from the list's adapter. touch sends single
 * raw touch events for the gestures that performClick does not cover.
 */
package cn.com.fh21.doctor.picask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.model.bean.Reply;
import cn.com.fh21.doctor.ui.activity.MessageEditActivity;
import cn.com.fh21.doctor.ui.activity.newpicask.NewQuestionDetailActivity;
import cn.com.fh21.doctor.ui.activity.newpicask.PicAskOrderListActivity;
import cn.com.fh21.doctor.ui.activity.newpicask.QuickReplyActivity;

/** Insert a quick reply into the chat; add, edit and swipe-delete quick replies. */
@RunWith(RobolectricTestRunner.class)
public class QuickReplyTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void chosenQuickReplyGoesIntoTheReplyBox() {
		NewQuestionDetailActivity chat = Picask.openChat(Picask.orderList(), "3001");
		chat.findViewById(R.id.tv_quick_reply).performClick();
		Intent open = shadowOf(chat).getNextStartedActivity();
		QuickReplyActivity replies = Robolectric.buildActivity(QuickReplyActivity.class, open).setup().get();
		ListView rows = (ListView) replies.findViewById(R.id.xlistview_quickreply);
		// The doctor starts with two stored replies; the list is polled because it loads after
		// setup.
		Backend.until(() -> rows.getAdapter() != null && texts(rows).size() == 2);
		// Newest first.
		assertEquals("建议您到医院做进一步检查。", texts(rows).get(0));

		// Position 1 holds the reply that texts lists first, the newest one.
		rows.performItemClick(null, 1, 1);
		// The reply screen's result is handed back to the chat's request; the box then holds the
		// chosen text.
		shadowOf(chat).receiveResult(open, shadowOf(replies).getResultCode(), shadowOf(replies).getResultIntent());
		assertEquals("建议您到医院做进一步检查。", ((EditText) chat.findViewById(R.id.et_input_content)).getText().toString());
	}

	@Test
	public void quickRepliesAreAddedEditedAndSwipedAway() {
		PicAskOrderListActivity list = Picask.orderList();
		list.findViewById(R.id.tv_quick_answer).performClick();
		QuickReplyActivity replies = Robolectric.buildActivity(QuickReplyActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		ListView rows = (ListView) replies.findViewById(R.id.xlistview_quickreply);
		Backend.until(() -> rows.getAdapter() != null && texts(rows).size() == 2);

		// "+" in the title opens the editor; the new reply comes back into the list.
		ViewGroup title = (ViewGroup) replies.findViewById(R.id.title_bar_quickreply);
		// The add control is the title bar's last child.
		View add = title.getChildAt(title.getChildCount() - 1);
		// The add control reacts to a down and up touch pair, not to a click.
		touch(add, MotionEvent.ACTION_DOWN, 1, 1);
		touch(add, MotionEvent.ACTION_UP, 1, 1);
		// A reply already stored is refused and the editor stays open.
		assertEquals(101, edit(replies, "建议您到医院做进一步检查。", "多喝水，注意休息"));
		// The new reply is shown first, newest on top.
		Backend.until(() -> texts(rows).size() == 3);
		assertEquals("多喝水，注意休息", texts(rows).get(0));

		// A tap opens the reply to edit.
		rows.performItemClick(null, 1, 1);
		// Result code 102 is what editing returns, distinct from adding's 101.
		assertEquals(102, edit(replies, "多喝温水，注意休息"));
		Backend.until(() -> "多喝温水，注意休息".equals(texts(rows).get(0)));
		// On the server the added reply is third in the array, after the two stored ones, and was
		// edited in place.
		assertEquals("多喝温水，注意休息", quickReplies().get(2).getAsJsonObject().get("content").getAsString());

		// Swiping a row left uncovers its delete button; a tap on it deletes the reply.
		MainScreen.idle();
		View row = rows.getChildAt(1);
		float y = row.getTop() + row.getHeight() / 2f;
		// A drag from 10 px inside the right edge to 200 px inside it, 190 px leftwards, at the
		// middle of the second visible row.
		touch(rows, MotionEvent.ACTION_DOWN, rows.getWidth() - 10, y);
		touch(rows, MotionEvent.ACTION_MOVE, rows.getWidth() - 200, y);
		touch(rows, MotionEvent.ACTION_UP, rows.getWidth() - 200, y);
		// After the swipe the row's covering view tv_coating is hidden.
		assertEquals(View.GONE, row.findViewById(R.id.tv_coating).getVisibility());
		// A tap 20 px inside the right edge lands on the uncovered delete button.
		touch(rows, MotionEvent.ACTION_DOWN, rows.getWidth() - 20, y);
		touch(rows, MotionEvent.ACTION_UP, rows.getWidth() - 20, y);
		Backend.until(() -> texts(rows).size() == 2);
		// The delete reaches the server, leaving the two original replies with the newest first.
		assertEquals(2, quickReplies().size());
		assertEquals("建议您到医院做进一步检查。", texts(rows).get(0));
	}

	/**
	 * Types into the editor the quick reply screen opened and taps 完成: first each refused text (it stays open),
	 * then the last. Hands its result back and returns the result code.
	 */
	static int edit(QuickReplyActivity replies, String... texts) {
		Intent open = shadowOf(replies).getNextStartedActivity();
		MessageEditActivity editor = Robolectric.buildActivity(MessageEditActivity.class, open).setup().get();
		EditText box = (EditText) editor.findViewById(R.id.et_edit_content);
		for (int i = 0; i < texts.length; i++) {
			box.setText(texts[i]);
			editor.findViewById(R.id.right_msg_text).performClick();
			// Every text but the last is expected to be refused: the duplicate toast shows and the
			// editor stays open.
			if (i < texts.length - 1) {
				Backend.until(() -> "快捷回复已存在".equals(ShadowToast.getTextOfLatestToast()));
				assertFalse(editor.isFinishing());
			}
		}
		// After the last text, the editor must finish; its result is then handed back to the reply
		// screen's request.
		Backend.until(editor::isFinishing);
		shadowOf(replies).receiveResult(open, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		// The caller tells an add from an edit by this code.
		return shadowOf(editor).getResultCode();
	}

	JsonArray quickReplies() {
		return Picask.doctor(backend).getAsJsonArray("quickReplies");
	}

	static java.util.List<String> texts(ListView rows) {
		java.util.List<String> texts = new java.util.ArrayList<String>();
		// Only Reply items are kept, so any non-reply adapter entries are skipped.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			Object item = rows.getAdapter().getItem(i);
			if (item instanceof Reply) {
				texts.add(((Reply) item).getContent());
			}
		}
		return texts;
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with metaState 0. The event is recycled after
		// dispatch, so it must not be kept.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
