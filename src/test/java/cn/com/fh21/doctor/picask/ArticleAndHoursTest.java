/*
 * Two chat features of order 3001. First, the article picker is opened from the chat, the first of
 * its two articles is picked, and its result is handed back by hand; the test then expects a link
 * message both as the chat's last row and as the last entry of the server's chats. Second, tapping
 * the clinic-hours entry fills the reply box from the doctor's clinicHours record. When that
 * record is empty, a toast appears and the box is left alone.
 */
package cn.com.fh21.doctor.picask;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.ui.activity.myessay.ShareEssayActivity;
import cn.com.fh21.doctor.ui.activity.newpicask.NewQuestionDetailActivity;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshListView;

/** Send "my article" from the chat, and insert the clinic hours into the reply box. */
@RunWith(RobolectricTestRunner.class)
public class ArticleAndHoursTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void myArticleIsSentAsALinkMessage() {
		NewQuestionDetailActivity chat = Picask.openChat(Picask.orderList(), "3001");
		chat.findViewById(R.id.tv_my_article).performClick();
		// The picker is built from the very intent the chat started, so the later receiveResult is
		// matched to that request.
		Intent open = shadowOf(chat).getNextStartedActivity();
		ShareEssayActivity essays = Robolectric.buildActivity(ShareEssayActivity.class, open).setup().get();
		ListView rows = ((PullToRefreshListView) essays.findViewById(R.id.lv_show_seaty)).getRefreshableView();
		Backend.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
		// Picks the first of the two loaded articles, which sets the picker's result.
		rows.performItemClick(null, 0, 0);
		// The two activities are built separately, so the picker's result code and intent are
		// passed to the chat by hand.
		shadowOf(chat).receiveResult(open, shadowOf(essays).getResultCode(), shadowOf(essays).getResultIntent());

		String text = "请查看我的文章：冠心病的早期信号:http://wap.dev.doctorapp.example/article?id=602";
		// A sendstatus of "0" marks a row that the server has accepted, the same check
		// ChatReplyTest uses.
		Backend.until(() -> text.equals(ChatReplyTest.lastChild(chat).getContent())
				&& "0".equals(ChatReplyTest.lastChild(chat).getSendstatus()));
		JsonArray chats = Picask.doctor(backend).getAsJsonArray("chats");
		assertEquals(text, chats.get(chats.size() - 1).getAsJsonObject().get("content").getAsString());
	}

	@Test
	public void clinicHoursFillTheReplyBoxOrTellThatNoneAreSet() {
		JsonObject hours = Picask.doctor(backend).getAsJsonObject("clinicHours");
		// The stop notice is set before the chat opens; the expected box text is the info fields
		// and this notice joined by spaces.
		hours.addProperty("stopinfo", "12月20日停诊");
		NewQuestionDetailActivity chat = Picask.openChat(Picask.orderList(), "3001");
		chat.findViewById(R.id.tv_consulting_hours).performClick();
		EditText box = (EditText) chat.findViewById(R.id.et_input_content);
		Backend.until(() -> box.getText().length() > 0);
		assertEquals("周二上午 北京协和医院心内科 12月20日停诊", box.getText().toString());

		hours.addProperty("info", "");
		hours.addProperty("stopinfo", "");
		// Clearing the box first means the empty check below proves the second tap wrote nothing.
		box.setText("");
		chat.findViewById(R.id.tv_consulting_hours).performClick();
		Backend.until(() -> "您尚未设置门诊时间".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", box.getText().toString());
	}
}
