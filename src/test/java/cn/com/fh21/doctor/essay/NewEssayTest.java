/*
 * Drives the essay list and editor through the app's own buttons and checks the results on screen
 * and in the backend records of uid 1001, which start with two essays. Each test opens the list
 * from home, taps the title bar's add image to reach the editor, fills the title and body through
 * write, and then taps a title-bar text button. The draft test keeps its own ActivityController,
 * so it can move the list through the lifecycle the system would apply while the editor covers it.
 */
package cn.com.fh21.doctor.essay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.model.bean.Article;
import cn.com.fh21.doctor.ui.activity.myessay.MyEssayActivity;
import cn.com.fh21.doctor.ui.activity.myessay.NewEssayActivity;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshListView;

/** Write an essay and publish it, or keep it as a draft and open it again; the editor refuses an empty title or body. */
@RunWith(RobolectricTestRunner.class)
public class NewEssayTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void publishedEssayShowsFirstInTheList() {
		MyEssayActivity list = Essays.openFromHome().get();
		Essays.tap(Essays.withImage(list.findViewById(R.id.title_bar), R.drawable.add));
		NewEssayActivity editor = Essays.next(list, NewEssayActivity.class).get();
		write(editor, "冬季养生", "多喝热水，注意保暖。");
		Essays.tap(Essays.withText(editor.findViewById(R.id.title_bar), "发布"));
		// The toast is the only sign that the publish reply came back, so the record count is read
		// only after it appears.
		Backend.until(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));

		// The two seeded essays plus the one just published give 3.
		assertEquals(3, backend.server.records.doctorWhere("uid", "1001").getAsJsonArray("essays").size());
		MyEssayActivity back = Essays.next(editor, MyEssayActivity.class).get();
		PullToRefreshListView published = (PullToRefreshListView) back.findViewById(R.id.lv_show_publish_meAty);
		// Waiting for 3 rows keeps the title check from reading the old two-row adapter; row 0
		// holding the new title shows the newest essay comes first.
		Backend.until(() -> published.getAdapter().getCount() == 3);
		assertEquals("冬季养生", ((Article) published.getAdapter().getItem(0)).getTitle());
	}

	@Test
	public void draftIsKeptAndOpensAgainInTheEditor() {
		ActivityController<MyEssayActivity> controller = Essays.openFromHome();
		MyEssayActivity list = controller.get();
		Essays.tap(Essays.withImage(list.findViewById(R.id.title_bar), R.drawable.add));
		// The editor now covers the list, so the list is paused and stopped before the editor is
		// built.
		controller.pause().stop();
		NewEssayActivity editor = Essays.next(list, NewEssayActivity.class).get();
		write(editor, "草稿标题", "还没写完");
		Essays.tap(Essays.withText(editor.findViewById(R.id.title_bar), "存为草稿"));
		// Saving a draft answers at once, so the toast is read without waiting.
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		// The editor goes back to the list already open (CLEAR_TOP|SINGLE_TOP), which shows the draft tab.
		Intent back = Shadows.shadowOf(editor).getNextStartedActivity();
		// newIntent hands the editor's intent to the list that is still alive, so the list comes
		// back through onNewIntent rather than a fresh onCreate; restart, start and resume then
		// bring it to the front.
		controller.newIntent(back).restart().start().resume();
		ListView drafts = (ListView) list.findViewById(R.id.lv_show_draft_meAty);
		Backend.until(() -> drafts.getAdapter() != null && drafts.getAdapter().getCount() == 1);
		// The draft tab's counter shows the one saved draft in parentheses.
		assertEquals("(1)", Essays.text(list, R.id.tv_draft_number_meAty));
		assertEquals(View.VISIBLE, drafts.getVisibility());

		// The tap goes to the frame inside the first draft row, whose click opens the editor with
		// the draft filled in.
		Essays.tap(drafts.getChildAt(0).findViewById(R.id.fl_draftessay_meAty));
		NewEssayActivity again = Essays.next(list, NewEssayActivity.class).get();
		assertEquals("草稿标题", ((EditText) again.findViewById(R.id.et_title_neAty)).getText().toString());
		assertEquals("还没写完", ((EditText) again.findViewById(R.id.et_content_neAty)).getText().toString());

		// Back on the list, the published tab stays shown after another screen comes and goes.
		Essays.tap(list.findViewById(R.id.ll_publish_meAty));
		// A full stop-and-restart cycle checks that the chosen tab survives the lifecycle rather
		// than going back to the draft tab the earlier intent chose.
		controller.pause().stop().restart().start().resume();
		assertEquals(View.VISIBLE, list.findViewById(R.id.lv_show_publish_meAty).getVisibility());
		assertEquals(View.GONE, drafts.getVisibility());
	}

	@Test
	public void editorRefusesAShortTitleOrAnEmptyBody() {
		MyEssayActivity list = Essays.openFromHome().get();
		Essays.tap(Essays.withImage(list.findViewById(R.id.title_bar), R.drawable.add));
		NewEssayActivity editor = Essays.next(list, NewEssayActivity.class).get();
		View publish = Essays.withText(editor.findViewById(R.id.title_bar), "发布");

		// The title is three characters with its spaces but one without, so this refusal shows the
		// spaces do not count toward the 2–50 range.
		write(editor, " 冬 ", "正文");
		Essays.tap(publish);
		assertEquals("请输入2-50字标题", ShadowToast.getTextOfLatestToast());
		// A body made only of spaces is refused as empty.
		write(editor, "冬季养生", "   ");
		Essays.tap(publish);
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		// Neither went to the stand-in, nor did the editor close.
		assertEquals(2, backend.server.records.doctorWhere("uid", "1001").getAsJsonArray("essays").size());
		// A refused tap leaves the editor open for correction.
		assertFalse(editor.isFinishing());
	}

	/**
	 * setText replaces the earlier text, which the refusal test relies on when it writes twice
	 * into the same editor.
	 */
	private static void write(NewEssayActivity editor, String title, String content) {
		((EditText) editor.findViewById(R.id.et_title_neAty)).setText(title);
		((EditText) editor.findViewById(R.id.et_content_neAty)).setText(content);
	}
}
