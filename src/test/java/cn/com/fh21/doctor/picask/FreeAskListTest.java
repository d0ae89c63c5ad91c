/*
 * Checks the three tabs of 自选答题: waiting questions, questions asking me, and my answers. Each
 * tab's data is read through NewPicAskActivity's static adapters once they exist. Further tests
 * cover paging ten at a time with a pull-up, an empty page for a doctor without questions, and the
 * retry page when requests cannot connect. The specialties entry shows only on the waiting tab.
 */
package cn.com.fh21.doctor.picask;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.essay.Essays;
import cn.com.fh21.doctor.model.bean.AnswerList;
import cn.com.fh21.doctor.model.bean.QuestionList;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshListView;

/** 自选答题's three tabs list the waiting questions, those asking me and my answers, ten a page. */
@RunWith(RobolectricTestRunner.class)
public class FreeAskListTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void eachTabListsItsQuestions() {
		NewPicAskActivity ask = FreeAsk.openFromHome("zhangwei", "abc123");
		Backend.until(() -> NewPicAskActivity.unResolvAdapter != null);
		// Only question 701 waits for doctor 1001.
		assertEquals(1, NewPicAskActivity.unResolvAdapter.getCount());
		assertEquals("701", ((QuestionList) NewPicAskActivity.unResolvAdapter.getItem(0)).getId());
		ListView unresolved = FreeAsk.showing(ask.getWindow().getDecorView(), NewPicAskActivity.unResolvAdapter);
		View row = unresolved.getChildAt(0);
		// The waiting row shows the number of answers and the asker's age.
		assertEquals("已有1人回答", ((TextView) row.findViewById(R.id.item_tv_detail_answer)).getText().toString());
		assertEquals("52岁", ((TextView) row.findViewById(R.id.item_tv_age)).getText().toString());
		// A doctor of usertype 2 may set his specialties from this tab.
		assertEquals(View.VISIBLE, ask.findViewById(R.id.set_doc_good).getVisibility());

		ask.findViewById(R.id.id_tv_askme).performClick();
		Backend.until(() -> NewPicAskActivity.askMeAdapter != null);
		assertEquals("702", ((QuestionList) NewPicAskActivity.askMeAdapter.getItem(0)).getId());
		// Switching to the ask-me tab hides the specialties entry.
		assertEquals(View.GONE, ask.findViewById(R.id.set_doc_good).getVisibility());

		ask.findViewById(R.id.id_tv_myanswer).performClick();
		Backend.until(() -> NewPicAskActivity.answAdapter != null);
		assertEquals(1, NewPicAskActivity.answAdapter.getCount());
		AnswerList mine = (AnswerList) NewPicAskActivity.answAdapter.getItem(0);
		assertEquals("冠心病饮食注意什么", mine.getTitle());
		// With an answer to show, the empty page stays hidden.
		assertEquals(View.GONE, ask.findViewById(R.id.picask_nocontent).getVisibility());
	}

	@Test
	public void waitingQuestionsComeTenAPage() {
		JsonArray questions = backend.server.records.doctorWhere("uid", "1001").getAsJsonArray("questions");
		// Adds questions 801 to 812, all waiting and with rising times. With 701 that makes
		// thirteen: page one holds 812 down to 803, and page two holds 802, 801 and 701.
		for (int i = 1; i <= 12; i++) {
			JsonObject question = new JsonObject();
			question.addProperty("qid", String.valueOf(800 + i));
			question.addProperty("title", "问题" + i);
			question.addProperty("status", "0");
			question.addProperty("askme", "0");
			question.addProperty("description", "问题描述" + i);
			question.addProperty("sex", "女");
			question.addProperty("age", "30岁");
			question.addProperty("time", String.valueOf(1450000000 + i));
			question.addProperty("answers", "0");
			questions.add(question);
		}
		NewPicAskActivity ask = FreeAsk.openFromHome("zhangwei", "abc123");
		Backend.until(() -> NewPicAskActivity.unResolvAdapter != null);
		// Only the first ten are loaded, newest first.
		assertEquals(10, NewPicAskActivity.unResolvAdapter.getCount());
		assertEquals("812", ((QuestionList) NewPicAskActivity.unResolvAdapter.getItem(0)).getId());

		ListView rows = FreeAsk.showing(ask.getWindow().getDecorView(), NewPicAskActivity.unResolvAdapter);
		// The ListView sits inside a PullToRefreshListView, and pulling that up loads the next
		// page.
		Essays.pullUp((PullToRefreshListView) rows.getParent());
		// After the pull the adapter holds just the second page's three rows.
		Backend.until(() -> NewPicAskActivity.unResolvAdapter.getCount() == 3);
		assertEquals("802", ((QuestionList) NewPicAskActivity.unResolvAdapter.getItem(0)).getId());
		assertEquals("701", ((QuestionList) NewPicAskActivity.unResolvAdapter.getItem(2)).getId());
	}

	@Test
	public void noQuestionsShowTheEmptyPageAndAFailureTheRetryPage() {
		// A doctor with no questions at all.
		NewPicAskActivity empty = FreeAsk.openFromHome("liuyang", "xyz789");
		Backend.until(() -> empty.findViewById(R.id.picask_nocontent).getVisibility() == View.VISIBLE);
		// The empty page also hides the specialties entry.
		assertEquals(View.GONE, empty.findViewById(R.id.set_doc_good).getVisibility());

		NewPicAskActivity ask = FreeAsk.openFromHome("zhangwei", "abc123");
		Backend.until(() -> NewPicAskActivity.unResolvAdapter != null);
		// No network: nothing listens on port 1.
		System.setProperty("http.proxyHost", "127.0.0.1");
		// Sending HTTP through a proxy at port 1 makes every request fail to connect.
		System.setProperty("http.proxyPort", "1");
		ask.findViewById(R.id.id_tv_askme).performClick();
		Backend.until(() -> ask.findViewById(R.id.picask_unnet).getVisibility() == View.VISIBLE);
		assertEquals("网络不给力,点击尝试重新载入", Essays.text(ask, R.id.tv_tryagain));

		// Calls the server's pointJvmAt before retrying; after that, the ask-me list loads.
		backend.server.pointJvmAt();
		// Tapping the retry page loads the tab again.
		ask.findViewById(R.id.picask_unnet).performClick();
		Backend.until(() -> NewPicAskActivity.askMeAdapter != null
				&& ask.findViewById(R.id.picask_unnet).getVisibility() == View.GONE);
		assertEquals("702", ((QuestionList) NewPicAskActivity.askMeAdapter.getItem(0)).getId());
	}
}
