/*
 * Opens the thanks-note and gift screens from the me tab and checks their lists, titles and empty
 * text against the doctor's backend data. Both screens are ThanksNoteOrGiftActivity, and which
 * list it shows depends on the entry tapped on the main screen, since Patients.next checks only
 * the class. meTab logs in and switches to the me tab. rows and title reach into the screen's
 * pull-to-refresh list and title bar.
 */
package cn.com.fh21.doctor.patients;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.model.bean.CommentData;
import cn.com.fh21.doctor.model.bean.GiftInfoList;
import cn.com.fh21.doctor.ui.activity.me.ThanksNoteOrGiftActivity;
import cn.com.fh21.doctor.view.TitleBar_layout;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshListView;

/** The thanks notes and the gifts open from the me tab with the stand-in's lists. */
@RunWith(RobolectricTestRunner.class)
public class ThanksNoteOrGiftTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void thanksNotesAndGiftsAreListed() {
		NewMainActivity main = meTab("zhangwei");
		GroupMessageTest.tap(main.findViewById(R.id.ll_thanksnote_tnOrgAty));
		ThanksNoteOrGiftActivity notes = Patients.next(main, ThanksNoteOrGiftActivity.class);
		ListView noteList = rows(notes);
		// The rows arrive after the backend replies, so the wait needs the adapter set and at
		// least the row read below.
		Backend.until(() -> noteList.getAdapter() != null && noteList.getCount() >= 1);
		assertEquals("感谢信(1)", title(notes));
		// The adapter's items are CommentData objects, so rows can be checked by their fields
		// instead of by their drawn views.
		CommentData note = (CommentData) noteList.getItemAtPosition(0);
		assertEquals("李明", note.getUsername());
		assertEquals("谢谢张医生的耐心解答", note.getContent());

		// The second tap goes to the main screen again, not to the notes screen. It still records
		// the next started activity, so Patients.next(main, …) gets the gift screen.
		GroupMessageTest.tap(main.findViewById(R.id.ll_gift_tnOrgAty));
		ThanksNoteOrGiftActivity gifts = Patients.next(main, ThanksNoteOrGiftActivity.class);
		ListView giftList = rows(gifts);
		// Two rows are needed because position 1 is read below.
		Backend.until(() -> giftList.getAdapter() != null && giftList.getCount() >= 2);
		assertEquals("礼物(2)", title(gifts));
		GiftInfoList gift = (GiftInfoList) giftList.getItemAtPosition(1);
		assertEquals("锦旗", gift.getGiftName());
		assertEquals("赵强", gift.getUname());
	}

	@Test
	public void aDoctorWithoutNotesSeesTheEmptyText() {
		// This doctor has no thanks notes in the backend data, so only the empty text and a zero
		// count appear.
		NewMainActivity main = meTab("liuyang");
		GroupMessageTest.tap(main.findViewById(R.id.ll_thanksnote_tnOrgAty));
		ThanksNoteOrGiftActivity notes = Patients.next(main, ThanksNoteOrGiftActivity.class);
		TextView nothing = (TextView) notes.findViewById(R.id.tv_nothing);
		// The empty text turns visible only once the empty reply is handled, so the wait comes
		// before the text check.
		Backend.until(() -> nothing.getVisibility() == View.VISIBLE);
		assertEquals(notes.getString(R.string.no_thank_note), nothing.getText().toString());
		assertEquals("感谢信(0)", title(notes));
	}

	private static NewMainActivity meTab(String user) {
		// Only "zhangwei" gets its own password. Any other user gets PASSWORD_1002, so meTab works
		// only for these two accounts.
		NewMainActivity main = MainScreen.afterLogin(user, user.equals("zhangwei") ? "abc123" : PASSWORD_1002);
		main.main_my_radio.performClick();
		// The me tab's layout may not be built right after the click, so the wait holds until its
		// thanks-note entry exists.
		Backend.until(() -> main.findViewById(R.id.ll_thanksnote_tnOrgAty) != null);
		return main;
	}

	private static final String PASSWORD_1002 = "xyz789";

	private static ListView rows(ThanksNoteOrGiftActivity screen) {
		// PullToRefreshListView wraps the real ListView; getRefreshableView returns the inner one
		// that holds the adapter.
		return ((PullToRefreshListView) screen.findViewById(R.id.lv_thanks_note)).getRefreshableView();
	}

	private static String title(ThanksNoteOrGiftActivity screen) {
		return ((TitleBar_layout) screen.findViewById(R.id.titlebar_thanksnote)).getTitle();
	}
}
