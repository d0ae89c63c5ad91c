package cn.com.fh21.doctor.patients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.ui.activity.MessageEditActivity;
import cn.com.fh21.doctor.ui.activity.newpicask.QuickReplyActivity;

/** J51: the message editor: a message to the medical assistant (0), a quick reply added (1) and edited (6). */
@RunWith(RobolectricTestRunner.class)
public class MessageEditTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void aMessageToTheMedicalAssistantIsLeftFromHome() {
		NewMainActivity main = MainScreen.afterLogin("zhangwei", "abc123");
		GroupMessageTest.tap(main.findViewById(R.id.assisted_layout));
		MainScreen.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "留言").performClick();
		MessageEditActivity edit = Patients.next(main, MessageEditActivity.class);
		assertEquals("给医助留言", MainScreen.text(edit, R.id.title_tv));
		((EditText) edit.findViewById(R.id.et_edit_content)).setText("周四下午的门诊请帮我改到周五上午");
		edit.findViewById(R.id.right_msg_text).performClick();
		Backend.until(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(edit.isFinishing());
		JsonArray messages = Patients.doctor(backend).getAsJsonArray("helpMessages");
		assertEquals("周四下午的门诊请帮我改到周五上午", messages.get(messages.size() - 1).getAsJsonObject().get("content").getAsString());
	}

	@Test
	public void aQuickReplyIsAddedThenEdited() {
		MainScreen.login("zhangwei", "abc123");
		QuickReplyActivity replies = Patients.open(QuickReplyActivity.class, new Intent());
		ListView list = (ListView) replies.findViewById(R.id.xlistview_quickreply);
		Backend.until(() -> list.getCount() > 2);

		// The + in the title bar opens the editor for a new reply.
		ViewGroup titleBar = (ViewGroup) replies.findViewById(R.id.title_bar_quickreply);
		press(titleBar.getChildAt(titleBar.getChildCount() - 1));
		MessageEditActivity add = Patients.next(replies, MessageEditActivity.class);
		EditText text = (EditText) add.findViewById(R.id.et_edit_content);
		text.setText("建议您到医院做进一步检查。");
		add.findViewById(R.id.right_msg_text).performClick();
		Backend.until(() -> "快捷回复已存在".equals(ShadowToast.getTextOfLatestToast()));
		text.setText("请按时服药，一周后复诊。");
		add.findViewById(R.id.right_msg_text).performClick();
		Backend.until(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(101, shadowOf(add).getResultCode());
		JsonArray stored = Patients.doctor(backend).getAsJsonArray("quickReplies");
		assertEquals(3, stored.size());

		// A tap on a reply opens it for editing.
		list.performItemClick(null, 1, 1);
		MessageEditActivity edit = Patients.next(replies, MessageEditActivity.class);
		assertEquals(6, edit.getIntent().getIntExtra("messageType", 0));
		String id = edit.getIntent().getStringExtra("id");
		((EditText) edit.findViewById(R.id.et_edit_content)).setText("建议您尽快到医院复查。");
		edit.findViewById(R.id.right_msg_text).performClick();
		Backend.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(102, shadowOf(edit).getResultCode());
		for (int i = 0; i < stored.size(); i++) {
			if (id.equals(stored.get(i).getAsJsonObject().get("id").getAsString())) {
				assertEquals("建议您尽快到医院复查。", stored.get(i).getAsJsonObject().get("content").getAsString());
			}
		}
	}

	/** Presses and lifts a finger on the view. */
	private static void press(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		MainScreen.idle();
	}
}
