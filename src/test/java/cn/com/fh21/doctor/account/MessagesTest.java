/*
 * Exercises the home screen's message list against messages put straight into the logged-in
 * doctor's server record. It covers paging with a pull at the bottom, refresh with a pull at the
 * top, the bold unread title that turns normal once a row is opened, and the screen a row with a
 * jump code opens. It also covers clearing everything through a confirm dialog and refilling an
 * empty list. The helpers build message records, read a row's title from the adapter, and fake a
 * finger drag.
 */
package cn.com.fh21.doctor.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.mynews.MyNewsActivity;
import cn.com.fh21.doctor.setting.HistoryFeedBackActivity;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshListView;

/** My messages from the home screen: pages, refresh, the unread mark, a message's target, clear all. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void messagesPageRefreshOpenAndClear() {
		// Ten messages, ids 503 to 512, are added before login so the first page loads them; only
		// 505 carries the jump code "4".
		JsonArray messages = backend.server.records.doctorWhere("uid", "1001").getAsJsonArray("messages");
		for (int id = 503; id <= 512; id++) {
			messages.add(message(id, id == 505 ? "4" : ""));
		}
		NewMainActivity main = MainScreen.afterLogin("zhangwei", "abc123");
		// The red mark on the home screen's messages entry shows while unread messages exist.
		Backend.until(() -> main.findViewById(R.id.right_news_red) != null
				&& main.findViewById(R.id.right_news_red).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.rightmenu_controller).performClick();
		MyNewsActivity news = Screens.open(main, MyNewsActivity.class);
		PullToRefreshListView pull = (PullToRefreshListView) news.findViewById(R.id.lv_pullToRef);
		ListView list = pull.getRefreshableView();
		// The first page holds ten rows, newest first, so position 0 is message 512.
		Backend.until(() -> list.getAdapter() != null && list.getCount() == 10);
		assertEquals("消息 512", title(list, 0).getText().toString());
		// An unread row's title is bold.
		assertEquals(Typeface.BOLD, title(list, 0).getTypeface().getStyle());

		// Older ones come with a pull at the bottom; the last page is short, so there is no more.
		list.setSelection(9);
		// Lets the list lay out before the drag, so the bottom pull sees the last row in place.
		MainScreen.frames(news, 100);
		// The finger moves from 600 up to 100, which pulls at the bottom. Two older messages
		// already in the record arrive, giving 12 rows. A page of 2 is short of 10, so loading
		// more is switched off.
		drag(pull, 600, 100);
		Backend.until(() -> list.getCount() == 12);
		assertEquals("新的图文咨询", title(list, 11).getText().toString());
		assertFalse(pull.isPullLoadEnabled());

		// A new message comes with a pull at the top.
		messages.add(message(513, ""));
		list.setSelection(0);
		MainScreen.frames(news, 100);
		// The finger moves from 100 down to 600, which pulls at the top and loads message 513 as
		// the new row 0.
		drag(pull, 100, 600);
		Backend.until(() -> list.getCount() == 13);
		assertEquals("消息 513", title(list, 0).getText().toString());

		// With 513 at position 0, position 8 is 513 − 8 = 505, the only message with jump code
		// "4". Tapping it opens the feedback history.
		View feedbackRow = list.getAdapter().getView(8, null, list);
		list.performItemClick(feedbackRow, 8, 8);
		Screens.open(news, HistoryFeedBackActivity.class);
		// The row's title is no longer bold once the message has been opened.
		assertEquals(Typeface.NORMAL, ((TextView) feedbackRow.findViewById(R.id.tv_tit)).getTypeface().getStyle());

		// Clearing asks for confirmation in a dialog first; the list only empties after 确定 is
		// tapped.
		MainScreen.withText(news.getWindow().getDecorView(), "清空").performClick();
		MainScreen.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
		Backend.until(() -> "列表已清空".equals(Screens.toast()));
		assertEquals(0, list.getCount());
		assertEquals(View.VISIBLE, news.findViewById(R.id.nocontent).getVisibility());
		// Clearing empties the message array in the server record too, not just the list on
		// screen.
		assertEquals(0, backend.server.records.doctorWhere("uid", "1001").getAsJsonArray("messages").size());

		// An empty list still takes new messages with a pull at the top.
		backend.server.records.doctorWhere("uid", "1001").getAsJsonArray("messages").add(message(514, ""));
		// The list is empty, so a downward drag reaches the top without setting a selection first.
		drag(pull, 100, 600);
		Backend.until(() -> list.getCount() == 1);
		assertEquals(View.GONE, news.findViewById(R.id.nocontent).getVisibility());
	}

	/**
	 * Builds a server message record. ctime is 1450000000 + id, so a higher id is newer. Every
	 * message starts with status "0", which the list shows bold.
	 */
	private static JsonObject message(int id, String appJump) {
		JsonObject message = new JsonObject();
		message.addProperty("id", String.valueOf(id));
		message.addProperty("title", "消息 " + id);
		message.addProperty("ctime", String.valueOf(1450000000 + id));
		message.addProperty("status", "0");
		message.addProperty("module", "1");
		message.addProperty("content", "内容 " + id);
		message.addProperty("appJump", appJump);
		return message;
	}

	/**
	 * Builds a fresh row view from the adapter, so the title reflects the adapter's current data
	 * rather than a recycled row.
	 */
	private static TextView title(ListView list, int position) {
		return (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_tit);
	}

	/** A finger drag on the view from one height to another, in steps. */
	private static void drag(View view, float fromY, float toY) {
		// Every event shares the down time. The ten moves come 16 ms apart, each a tenth of the
		// way: from 600 to 100, step 1 is at 550 and step 10 at 100. The up event comes at down +
		// 200.
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int step = 1; step <= 10; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, MotionEvent.ACTION_MOVE, 100,
					fromY + (toY - fromY) * step / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, 100, toY, 0));
	}
}
