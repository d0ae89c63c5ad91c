/*
 * Adds 21 essays to the first doctor and checks 我的文章's published list: newest first, twenty per
 * page, totals in the tab headers, and pulling up loading the rest without repeats. A second test
 * opens the draft tab with no local drafts and checks its empty page and the tab states.
 */
package cn.com.fh21.doctor.essay;

import static cn.com.fh21.doctor.essay.Essays.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.model.bean.Article;
import cn.com.fh21.doctor.ui.activity.myessay.MyEssayActivity;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshListView;

/** 我的文章 lists the published essays from the stand-in, twenty a page, and the drafts from the local table. */
@RunWith(RobolectricTestRunner.class)
public class MyEssayListTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void publishedEssaysShowNewestFirstTwentyAPage() {
		// The doctor already has two essays, and 21 more make 23, which needs a second page of
		// twenty.
		JsonArray essays = backend.server.records.doctorWhere("uid", "1001").getAsJsonArray("essays");
		for (int i = 1; i <= 21; i++) {
			JsonObject essay = new JsonObject();
			essay.addProperty("id", String.valueOf(700 + i));
			essay.addProperty("title", "科普第" + i + "篇");
			essay.addProperty("content", "正文" + i);
			// Each added essay is 3600 seconds newer than the one before it, so essay 21 is the
			// newest and leads the first page.
			essay.addProperty("time", String.valueOf(1449600000 + i * 3600));
			essay.addProperty("views", String.valueOf(i));
			essay.addProperty("likenum", "0");
			essays.add(essay);
		}
		MyEssayActivity list = Essays.openFromHome().get();
		PullToRefreshListView published = (PullToRefreshListView) list.findViewById(R.id.lv_show_publish_meAty);
		ListAdapter rows = published.getAdapter();

		// The first page holds 20 of the 23 essays.
		assertEquals(20, rows.getCount());
		assertEquals("科普第21篇", ((Article) rows.getItem(0)).getTitle());
		// The published header shows the server's total, 23, not the 20 rows loaded so far.
		assertEquals("(23)", text(list, R.id.tv_publish_number_meAty));
		// No drafts are stored locally, so the draft header reads (0).
		assertEquals("(0)", text(list, R.id.tv_draft_number_meAty));
		// The row shows title, time, views and likes.
		View first = published.getRefreshableView().getChildAt(0);
		assertEquals("科普第21篇", ((android.widget.TextView) first.findViewById(R.id.tv_showtitle_meAty)).getText().toString());
		// tv_read_meAty shows the view count, and essay 21 was given 21 views.
		assertEquals("21", ((android.widget.TextView) first.findViewById(R.id.tv_read_meAty)).getText().toString());

		// Pulling up shows the last three, each once.
		Essays.pullUp(published);
		// The second page adds the remaining three, bringing the count to exactly 23.
		Backend.until(() -> published.getAdapter().getCount() == 23);
		// The two seeded essays are older than every added one, so they come last, at positions 21
		// and 22.
		assertEquals("冠心病的早期信号", ((Article) published.getAdapter().getItem(21)).getTitle());
		assertEquals("高血压患者的日常饮食", ((Article) published.getAdapter().getItem(22)).getTitle());
	}

	@Test
	public void draftTabWithoutDraftsShowsItsEmptyPage() {
		MyEssayActivity list = Essays.openFromHome().get();
		// Tapping the draft tab shows the draft list and hides the published one.
		Essays.tap(list.findViewById(R.id.ll_draft_meAty));
		Backend.until(() -> list.findViewById(R.id.nocontent_draft).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, list.findViewById(R.id.lv_show_draft_meAty).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.lv_show_publish_meAty).getVisibility());
		// The draft tab, now the current one, is disabled.
		assertEquals(false, list.findViewById(R.id.ll_draft_meAty).isEnabled());
	}
}
