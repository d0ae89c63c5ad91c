/*
 * Leaves a message for the medical assistant from the home screen and checks that it is sent. The
 * 留言 entry in the assisted_layout dialog opens MessageEditActivity, and right_msg_text sends the
 * typed text. The test then checks for the 发送成功 toast, that the editor closes, and that Backend's
 * helpMessages ends with the same content.
 */
package cn.com.fh21.doctor.patients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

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

/** The message editor: a message to the medical assistant (0); quick replies (1, 6) are in picask/QuickReplyTest. */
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
		// Sending finishes after the click returns, so the toast is awaited before isFinishing and
		// the stored message are checked.
		Backend.until(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(edit.isFinishing());
		JsonArray messages = Patients.doctor(backend).getAsJsonArray("helpMessages");
		// The last entry is compared because helpMessages may already hold earlier messages.
		assertEquals("周四下午的门诊请帮我改到周五上午", messages.get(messages.size() - 1).getAsJsonObject().get("content").getAsString());
	}
}
