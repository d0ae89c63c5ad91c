/*
 * Covers answering in free Q&A: a too-short answer is refused and a valid one is stored, a
 * follow-up is shown under its question, and an answer is edited from a long-press menu. Each test
 * opens the screen through FreeAsk.openFromHome and waits for unResolvAdapter. It then taps rows
 * of the ListView that FreeAsk.showing finds, and builds each next activity from the intent the
 * tap started. Results travel back only through explicit receiveResult calls, so a list reloads
 * only after one.
 */
package cn.com.fh21.doctor.picask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.model.bean.AnswerList;

/** Answer a waiting question, then change that answer; too short an answer is refused. */
@RunWith(RobolectricTestRunner.class)
public class FreeAskAnswerTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void answerIsSentAndShowsUnderMyAnswers() {
		NewPicAskActivity ask = FreeAsk.openFromHome("zhangwei", "abc123");
		Backend.until(() -> NewPicAskActivity.unResolvAdapter != null);
		ListView rows = FreeAsk.showing(ask.getWindow().getDecorView(), NewPicAskActivity.unResolvAdapter);
		// Row 0 of the waiting list is question 701, the only waiting one.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		ShadowActivity.IntentForResult opened = shadowOf(ask).getNextStartedActivityForResult();
		assertEquals("701", opened.intent.getStringExtra("questionID"));
		QuestionDetailsMainActivity detail = Robolectric.buildActivity(QuestionDetailsMainActivity.class, opened.intent)
				.setup().get();
		ListView content = (ListView) detail.findViewById(R.id.content_lv);
		Backend.until(() -> content.getAdapter() != null);
		assertEquals("最近量血压150/95，头有点晕，需要吃药吗？  (男 52岁)",
				((TextView) content.getChildAt(0).findViewById(R.id.question_content_tv)).getText().toString());
		// A question not yet answered offers a skip action at the top right.
		assertEquals("跳过", ((TextView) detail.findViewById(R.id.right_text)).getText().toString());

		EditText answer = (EditText) detail.findViewById(R.id.et_id);
		answer.setText("多休息");
		detail.findViewById(R.id.send_msg_ll).performClick();
		// Three characters fall below the ten-character minimum in the toast, so the screen
		// refuses them before sending anything.
		assertEquals("请输入回答10-500个字", ShadowToast.getTextOfLatestToast());
		// The server still has only the seeded answer, which proves nothing went out.
		assertEquals(1, backend.server.records.doctorWhere("uid", "1001").getAsJsonArray("answers").size());

		answer.setText("建议先低盐饮食、规律作息，一周后复测血压，仍高再就诊用药。");
		detail.findViewById(R.id.send_msg_ll).performClick();
		Backend.until(() -> "回答成功".equals(ShadowToast.getTextOfLatestToast()));
		// No other question waits: the screen closes and has the list reload.
		Backend.until(detail::isFinishing);
		Intent result = shadowOf(detail).getResultIntent();
		// Closing with isRefreshList true is what tells the list screen to reload.
		assertTrue(result.getBooleanExtra("isRefreshList", false));

		// Handing the result back triggers the reload that empties the waiting list.
		shadowOf(ask).receiveResult(opened.intent, shadowOf(detail).getResultCode(), result);
		// Nothing waits any more.
		Backend.until(() -> ask.findViewById(R.id.picask_nocontent).getVisibility() == View.VISIBLE);
		ask.findViewById(R.id.id_tv_myanswer).performClick();
		// Two answers means the seeded one plus the new one.
		Backend.until(() -> NewPicAskActivity.answAdapter != null && NewPicAskActivity.answAdapter.getCount() == 2);
		// The new answer comes first in the list.
		AnswerList mine = (AnswerList) NewPicAskActivity.answAdapter.getItem(0);
		assertEquals("701", mine.getQid());
		assertEquals("建议先低盐饮食、规律作息，一周后复测血压，仍高再就诊用药。", mine.getContent());
	}

	@Test
	public void aFollowUpOnAQuestionIHaveNotAnsweredShowsUnderIt() {
		JsonObject followUp = new JsonObject();
		// A follow-up of type "0" is added to the first question's chase list before the screen
		// loads, so the list shows it.
		followUp.addProperty("type", "0");
		followUp.addProperty("time", "1449995000");
		followUp.addProperty("content", "吃药后还晕");
		backend.server.records.doctorWhere("uid", "1001").getAsJsonArray("questions").get(0).getAsJsonObject()
				.getAsJsonArray("chase").add(followUp);
		NewPicAskActivity ask = FreeAsk.openFromHome("zhangwei", "abc123");
		Backend.until(() -> NewPicAskActivity.unResolvAdapter != null);
		ListView rows = FreeAsk.showing(ask.getWindow().getDecorView(), NewPicAskActivity.unResolvAdapter);
		// Row 0 is the follow-up list's header.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		QuestionDetailsMainActivity detail = Robolectric.buildActivity(QuestionDetailsMainActivity.class,
				shadowOf(ask).getNextStartedActivityForResult().intent).setup().get();
		ListView content = (ListView) detail.findViewById(R.id.content_lv);
		// Two rows in the detail list are the question and its follow-up.
		Backend.until(() -> content.getAdapter() != null && content.getChildCount() == 2);
		assertTrue(((TextView) content.getChildAt(1).findViewById(R.id.zuiwen_tv)).getText().toString().endsWith("吃药后还晕"));
	}

	@Test
	public void answerIsChangedWithinADay() {
		JsonObject given = backend.server.records.doctorWhere("uid", "1001").getAsJsonArray("answers").get(0).getAsJsonObject();
		// Sets the answer's time to one hour (3600 seconds) before now, keeping it inside the day
		// in which an answer may be changed.
		given.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000 - 3600));
		NewPicAskActivity ask = FreeAsk.openFromHome("zhangwei", "abc123");
		Backend.until(() -> NewPicAskActivity.unResolvAdapter != null);
		ask.findViewById(R.id.id_tv_myanswer).performClick();
		Backend.until(() -> NewPicAskActivity.answAdapter != null);
		ListView rows = FreeAsk.showing(ask.getWindow().getDecorView(), NewPicAskActivity.answAdapter);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		QuestionDetailsMainActivity detail = Robolectric.buildActivity(QuestionDetailsMainActivity.class,
				shadowOf(ask).getNextStartedActivityForResult().intent).setup().get();
		ListView content = (ListView) detail.findViewById(R.id.content_lv);
		Backend.until(() -> content.getAdapter() != null && content.getChildCount() == 2);
		// My answers can't be answered again: no answer box.
		assertEquals(View.GONE, detail.findViewById(R.id.edit_ll).getVisibility());

		// A long press on the answer's background opens the popup menu read below.
		content.getChildAt(1).findViewById(R.id.answer_bg).performLongClick();
		PopupWindow menu = shadowOf(detail.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.update_answer_tv).performClick();
		ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();
		UpdateAnswerActivity update = Robolectric.buildActivity(UpdateAnswerActivity.class, edit.intent).setup().get();
		EditText text = (EditText) update.findViewById(R.id.et_edit_usecenter);
		// The edit screen starts with the answer's current text.
		assertEquals("低盐低脂饮食，多吃蔬菜水果，戒烟限酒。", text.getText().toString());
		text.setText("低盐低脂饮食，多吃蔬菜水果，戒烟限酒，适量运动。");
		update.findViewById(R.id.commit_answer_tv).performClick();
		Backend.until(update::isFinishing);

		// Passing the edit screen's result to the detail screen makes it show the new text.
		shadowOf(detail).receiveResult(edit.intent, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
		Backend.until(() -> "低盐低脂饮食，多吃蔬菜水果，戒烟限酒，适量运动。".equals(((TextView) content.getChildAt(1)
				.findViewById(R.id.answer_content_tv)).getText().toString()));
		// The server's answer object was changed in place, which proves the edit reached the
		// server.
		assertEquals("低盐低脂饮食，多吃蔬菜水果，戒烟限酒，适量运动。", given.get("content").getAsString());
	}
}
