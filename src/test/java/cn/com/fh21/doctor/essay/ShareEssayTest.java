/*
 * Checks the essay share flow from the list through the detail screen's menu, and the share
 * picker's empty page when no one is signed in. A share to a patient goes through
 * MyPatientActivity: the test reads the intent the detail screen started for a result, feeds a
 * result back by hand, and then finds the share in the backend records of uid 1001. The WeChat
 * path only reports failure and leaves the records as they were.
 */
package cn.com.fh21.doctor.essay;

import static cn.com.fh21.doctor.essay.Essays.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.ui.activity.myessay.EssayDetailActivity;
import cn.com.fh21.doctor.ui.activity.myessay.MyEssayActivity;
import cn.com.fh21.doctor.ui.activity.myessay.ShareEssayActivity;
import cn.com.fh21.doctor.ui.activity.me.MyPatientActivity;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshListView;

/** Share an essay to my patients or to friends; the picker's empty page (picking is tested from its callers). */
@RunWith(RobolectricTestRunner.class)
public class ShareEssayTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void replyWithoutEssaysShowsTheEmptyPage() {
		// Signed out: the stand-in answers with its errno and no list.
		ShareEssayActivity pick = Robolectric.buildActivity(ShareEssayActivity.class).setup().get();
		// The empty page counts as ready once rl_nothing holds the no_content string resource.
		Backend.until(() -> Essays.withText(pick.findViewById(R.id.rl_nothing), pick.getString(R.string.no_content)) != null);
		// With no list in the reply, the list view is never given an adapter.
		assertEquals(null, ((PullToRefreshListView) pick.findViewById(R.id.lv_show_seaty)).getAdapter());
	}

	@Test
	public void essayIsSharedToAPatientAndNotToWeChat() {
		MyEssayActivity list = Essays.openFromHome().get();
		// The first published row is reached through getRefreshableView, because the
		// pull-to-refresh view wraps the real list.
		Essays.tap(((PullToRefreshListView) list.findViewById(R.id.lv_show_publish_meAty)).getRefreshableView().getChildAt(0));
		EssayDetailActivity detail = Essays.next(list, EssayDetailActivity.class).get();
		// The detail's title comes from the backend, and the menu is opened only after the title
		// is shown.
		Backend.until(() -> "冠心病的早期信号".equals(text(detail, R.id.tv_showtitle_edAty)));
		Essays.withImage(detail.findViewById(R.id.title_bar), R.drawable.pager_point_three).performClick();
		// The menu is a popup window, so it is found through the application's shadow and not
		// through the activity.
		Essays.tap(shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_share_edAty));

		Essays.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我的患者").performClick();
		Intent picker = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(MyPatientActivity.class.getName(), picker.getComponent().getClassName());
		// The detail screen passes openFlag 2 to the picker, while the promotion page in
		// WapActivityTest passes 1.
		assertEquals(2, picker.getIntExtra("openFlag", 0));
		// Robolectric never runs the picker, so result code 102 with uid 2001 is delivered to the
		// detail screen as the picker's answer.
		shadowOf(detail).receiveResult(picker, 102, new Intent().putExtra("uid", "2001"));
		Backend.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		JsonArray shares = backend.server.records.doctorWhere("uid", "1001").getAsJsonArray("essayShares");
		JsonObject share = shares.get(0).getAsJsonObject();
		// The record keeps the chosen patient's uid and the page URL that was sent with the share.
		assertEquals("2001", share.get("uid").getAsString());
		assertEquals("http://wap.dev.doctorapp.example/article?id=602", share.get("url").getAsString());

		// The Umeng stand-in reports no share as done: the app says so.
		Essays.withImage(detail.findViewById(R.id.title_bar), R.drawable.pager_point_three).performClick();
		Essays.tap(shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_share_edAty));
		View weChat = Essays.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友");
		weChat.performClick();
		// The failure toast is already there after the click, with no wait.
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		// Still one record: the WeChat attempt sent nothing to the backend.
		assertEquals(1, shares.size());
	}
}
