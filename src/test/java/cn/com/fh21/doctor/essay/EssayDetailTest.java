/*
 * Follows an essay from the published list into its detail screen, then through the detail's menu
 * into the editor. It republishes the essay under a new title and returns to the list. Each screen
 * is built from the Intent the previous one started, using Essays.next, so the hand-off between
 * screens is exercised, and the server's records are read afterwards to see what was stored.
 */
package cn.com.fh21.doctor.essay;

import static cn.com.fh21.doctor.essay.Essays.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.model.bean.Article;
import cn.com.fh21.doctor.ui.activity.myessay.EssayDetailActivity;
import cn.com.fh21.doctor.ui.activity.myessay.MyEssayActivity;
import cn.com.fh21.doctor.ui.activity.myessay.NewEssayActivity;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshListView;

/** An essay's detail from the list, and editing it from the detail's menu. */
@RunWith(RobolectricTestRunner.class)
public class EssayDetailTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void detailShowsTheEssayAndItsEditIsPublished() {
		MyEssayActivity list = Essays.openFromHome().get();
		PullToRefreshListView published = (PullToRefreshListView) list.findViewById(R.id.lv_show_publish_meAty);
		// Item 1 is the second of the two seeded essays in newest-first order; the check after
		// publishing finds it at index 0 of the doctor's essays array.
		assertEquals("601", ((Article) published.getAdapter().getItem(1)).getId());
		// Taps the row view at child index 1, the row of item 1.
		Essays.tap(published.getRefreshableView().getChildAt(1));
		EssayDetailActivity detail = Essays.next(list, EssayDetailActivity.class).get();
		// The detail is fetched after the screen opens; the wait ends when its title is shown.
		Backend.until(() -> "高血压患者的日常饮食".equals(text(detail, R.id.tv_showtitle_edAty)));

		// The stand-in's "\n" shows as a line break.
		assertEquals("少盐少油，多吃蔬菜水果。\n坚持测量血压。", text(detail, R.id.tv_detail_edAty));
		assertEquals("320", text(detail, R.id.tv_read_edAty));
		assertEquals("25", text(detail, R.id.tv_dianzan_edAty));

		// The more button is the title-bar view showing pager_point_three, and it must be visible
		// for this essay.
		View more = Essays.withImage(detail.findViewById(R.id.title_bar), R.drawable.pager_point_three);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		// The menu is a PopupWindow, so it is taken from the application's shadow rather than from
		// the dialogs.
		PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		Essays.tap(menu.getContentView().findViewById(R.id.bt_editor_edAty));
		NewEssayActivity editor = Essays.next(detail, NewEssayActivity.class).get();
		EditText title = (EditText) editor.findViewById(R.id.et_title_neAty);
		assertEquals("高血压患者的日常饮食", title.getText().toString());
		// An edit has no draft button.
		assertEquals(View.GONE, Essays.withText(editor.findViewById(R.id.title_bar), "存为草稿").getVisibility());
		title.setText("高血压患者的一日三餐");
		// Essays.tap resets the tap guard, so taps that come close together in the test are not
		// dropped.
		Essays.tap(Essays.withText(editor.findViewById(R.id.title_bar), "发布"));
		Backend.until(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));

		// The edit replaced the title in place, still at index 0, and the list count of 2 below
		// shows that no essay was added.
		assertEquals("高血压患者的一日三餐", backend.server.records.doctorWhere("uid", "1001").getAsJsonArray("essays")
				.get(0).getAsJsonObject().get("title").getAsString());
		// Publishing starts MyEssayActivity again, and its reloaded list must show the new title
		// on the same row.
		MyEssayActivity back = Essays.next(editor, MyEssayActivity.class).get();
		PullToRefreshListView again = (PullToRefreshListView) back.findViewById(R.id.lv_show_publish_meAty);
		Backend.until(() -> again.getAdapter().getCount() == 2
				&& "高血压患者的一日三餐".equals(((Article) again.getAdapter().getItem(1)).getTitle()));
	}
}
