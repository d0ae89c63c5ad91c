/*
 * Tests the group message screen. The target groups are picked in ChooseGroudActivity and handed
 * back as an activity result, then the message is sent and the stored copy is read from the
 * doctor's groupMessages on the server. Other tests cover content rules, the default follower
 * target, quick replies and article links. Robolectric never delivers activity results on its own,
 * so returnResult passes each child screen's result back by hand. Taps go through tap(), which
 * clears the app's record of the last tap so that quick successive taps are not ignored.
 */
package cn.com.fh21.doctor.patients;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.ui.activity.groudmessage.ChooseGroudActivity;
import cn.com.fh21.doctor.ui.activity.groudmessage.GroupSendMessageActivity;
import cn.com.fh21.doctor.ui.activity.myessay.ShareEssayActivity;
import cn.com.fh21.doctor.ui.activity.newpicask.QuickReplyActivity;
import cn.com.fh21.doctor.model.bean.Article;
import cn.com.fh21.doctor.view.FlowLayout;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshListView;

/** A group message: pick the target groups, type it, send it; without a group it is refused. */
@RunWith(RobolectricTestRunner.class)
public class GroupMessageTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void aMessageGoesToThePickedGroup() {
		// Every test first logs in and syncs patients through Patients.loginAndSync, so the
		// followers and groups exist.
		Patients.loginAndSync();
		GroupSendMessageActivity send = Patients.open(GroupSendMessageActivity.class, new Intent().putExtra("where", 0));
		ChooseGroudActivity choose = chooser(send);
		// The chooser's default entry counts both followers.
		assertEquals("关注我的（2）", ((TextView) choose.findViewById(R.id.all_tv)).getText().toString());
		// Open 我的分组, tick 高血压, confirm.
		choose.findViewById(R.id.layout_my_groud).performClick();
		MainScreen.frames(choose, 50);
		ListView groups = (ListView) choose.findViewById(R.id.groud_list);
		// The first group row is read from the laid-out children, so the list must have been drawn
		// first.
		assertEquals("高血压（1）", ((TextView) groups.getChildAt(0).findViewById(R.id.groud_item)).getText().toString());
		groups.getChildAt(0).findViewById(R.id.groud_item).performClick();
		pick(send, choose);
		FlowLayout targets = (FlowLayout) send.findViewById(R.id.group_name_fl);
		// Child 1 of the targets layout holds the picked group's label.
		assertEquals("高血压(1)", ((TextView) targets.getChildAt(1)).getText().toString());

		((EditText) send.findViewById(R.id.input_content_et)).setText("本周六上午义诊，欢迎来院复查血压");
		tap(send.findViewById(R.id.send_msg_tv));
		Backend.until(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// The server stores the sent message; the first entry of groupMessages is the one just
		// sent.
		JsonObject message = Patients.doctor(backend).getAsJsonArray("groupMessages").get(0).getAsJsonObject();
		assertEquals("group", message.get("type").getAsString());
		assertEquals("本周六上午义诊，欢迎来院复查血压", message.get("content").getAsString());
		// A group message goes only to that group's member, 2001.
		assertEquals("[\"2001\"]", message.get("to").toString());
		// A successful send finishes the screen.
		assertEquals(true, send.isFinishing());
	}

	@Test
	public void withoutAGroupItIsRefusedAndFollowersAreOneTarget() {
		Patients.loginAndSync();
		GroupSendMessageActivity send = Patients.open(GroupSendMessageActivity.class, new Intent().putExtra("where", 0));
		((EditText) send.findViewById(R.id.input_content_et)).setText("近期降温，注意保暖");
		tap(send.findViewById(R.id.send_msg_tv));
		// With valid text but no target chosen, the refusal concerns the group.
		assertEquals("请选择分组", ShadowToast.getTextOfLatestToast());
		// A single character is refused before the groups are looked at.
		((EditText) send.findViewById(R.id.input_content_et)).setText("好");
		tap(send.findViewById(R.id.send_msg_tv));
		assertEquals("请输入2-150个字", ShadowToast.getTextOfLatestToast());

		// "关注我的" is chosen by default and sends to every follower.
		ChooseGroudActivity choose = chooser(send);
		pick(send, choose);
		((EditText) send.findViewById(R.id.input_content_et)).setText("近期降温，注意保暖");
		tap(send.findViewById(R.id.send_msg_tv));
		Backend.until(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		JsonObject message = Patients.doctor(backend).getAsJsonArray("groupMessages").get(0).getAsJsonObject();
		assertEquals("attention", message.get("type").getAsString());
		// Sending to followers addresses both followers, 2001 and 2002, with type attention.
		assertEquals("[\"2001\",\"2002\"]", message.get("to").toString());
	}

	@Test
	public void aQuickReplyAndAnArticleLinkGoIntoTheMessage() {
		Patients.loginAndSync();
		GroupSendMessageActivity send = Patients.open(GroupSendMessageActivity.class, new Intent().putExtra("where", 0));
		tap(send.findViewById(R.id.fast_reply_tv));
		QuickReplyActivity replies = Patients.next(send, QuickReplyActivity.class);
		ListView replyList = (ListView) replies.findViewById(R.id.xlistview_quickreply);
		// More than two rows means the header and at least two replies are in, so row 1 is a
		// reply.
		Backend.until(() -> replyList.getCount() > 2);
		// Row 0 is the list header; the newest reply comes first.
		replyList.performItemClick(null, 1, 1);
		// The picked reply comes back as an activity result and is written into the input.
		returnResult(send, replies);
		EditText input = (EditText) send.findViewById(R.id.input_content_et);
		assertEquals("建议您到医院做进一步检查。", input.getText().toString());

		tap(send.findViewById(R.id.article_tv));
		ShareEssayActivity essays = Patients.next(send, ShareEssayActivity.class);
		ListView essayList = ((PullToRefreshListView) essays.findViewById(R.id.lv_show_seaty)).getRefreshableView();
		Backend.until(() -> essayList.getAdapter() != null && essayList.getCount() > 0);
		// The title is read before the tap so it can be checked in the inserted link.
		String title = ((Article) essayList.getItemAtPosition(0)).getTitle();
		essayList.performItemClick(null, 0, 0);
		returnResult(send, essays);
		String url = "http://wap.dev.doctorapp.example/article?id=" + ((Article) essayList.getItemAtPosition(0)).getId();
		// The article link is appended after the reply text, as a quoted title followed by a URL
		// ending in the article id.
		assertEquals("建议您到医院做进一步检查。请查看我的文章:《" + title + "》" + url, input.getText().toString());

		// A second article replaces the first once confirmed.
		tap(send.findViewById(R.id.article_tv));
		ShareEssayActivity again = Patients.next(send, ShareEssayActivity.class);
		ListView againList = ((PullToRefreshListView) again.findViewById(R.id.lv_show_seaty)).getRefreshableView();
		// At least two articles are needed, so that a different one can be picked.
		Backend.until(() -> againList.getAdapter() != null && againList.getCount() > 1);
		Article second = (Article) againList.getItemAtPosition(1);
		againList.performItemClick(null, 1, 1);
		returnResult(send, again);
		// Choosing a second article asks for confirmation, and answering yes replaces the old link
		// while keeping the reply text.
		MainScreen.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是").performClick();
		assertEquals("建议您到医院做进一步检查。请查看我的文章:《" + second.getTitle() + "》"
				+ "http://wap.dev.doctorapp.example/article?id=" + second.getId(), input.getText().toString());
	}

	/** Taps + beside the targets and opens the group chooser once its groups are in. */
	static ChooseGroudActivity chooser(GroupSendMessageActivity send) {
		tap(send.findViewById(R.id.add_group_iv));
		ChooseGroudActivity choose = Patients.next(send, ChooseGroudActivity.class);
		// The chooser is ready only once service_set_layout is visible; before that its groups are
		// not loaded.
		Backend.until(() -> choose.findViewById(R.id.service_set_layout).getVisibility() == View.VISIBLE);
		return choose;
	}

	/** Taps the chooser's 确定 and hands its result back to the message screen. */
	static void pick(GroupSendMessageActivity send, ChooseGroudActivity choose) {
		// The 确定 button is looked up by its text inside the title bar.
		MainScreen.withText(choose.findViewById(R.id.title_bar), "确定").performClick();
		returnResult(send, choose);
	}

	/** Hands the result the screen finished with back to the screen that started it. */
	static void returnResult(Activity to, Activity from) {
		Intent request = from.getIntent();
		// The child's own Intent serves as the request, so the parent matches the result to the
		// request it made; the result code and data are whatever the child set on finishing.
		shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		// Runs the parent's handling of the result before the caller checks it.
		MainScreen.idle();
	}

	/** Taps the view as a user does, after forgetting the last tap (the app ignores taps under 500 ms apart). */
	static void tap(View view) {
		// Clears the stored time of the last tap, so this tap is not dropped for coming within 500
		// ms of the previous one.
		cn.com.fh21.doctor.door.MainScreen.forgetTaps();
		view.performClick();
		MainScreen.idle();
	}
}
