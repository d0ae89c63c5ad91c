/*
 * Checks NewMainActivity's home tab after a real login: the doctor header, the unread and waiting
 * counters, the promotion carousel and the service icons, all filled from the Backend rule's
 * records. It also covers the assistant popup's callback request. The tab fills in only after the
 * replies arrive, so each test polls with Backend.until before asserting anything.
 */
package cn.com.fh21.doctor.door;

import static cn.com.fh21.doctor.door.MainScreen.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;

/** After login the main screen opens on the home tab, filled from doctorindex and doctorservicelist; call-me. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void homeTabShowsTheDoctorHisMessagesAndTheIndexEntries() {
		NewMainActivity main = MainScreen.afterLogin("zhangwei", "abc123");
		// Both conditions are awaited because the checks below read from both the index reply (the
		// counters) and the service list (home_doc).
		Backend.until(() -> main.findViewById(R.id.tv_appointment_money).getVisibility() == View.VISIBLE
				&& main.home_doc != null);

		assertEquals("张伟诊所", text(main, R.id.doctor_name_home));
		ImageView avatar = (ImageView) main.findViewById(R.id.leftmenu_controller);
		// Robolectric's drawable shadow records the resource a drawable was made from, so this
		// checks that the avatar shows head_portrait.
		assertEquals(R.drawable.head_portrait, shadowOf(avatar.getDrawable()).getCreatedFromResId());
		// One unread message, two questions waiting, one booking queued (records.json).
		assertEquals(View.VISIBLE, main.findViewById(R.id.right_news_red).getVisibility());
		assertEquals("2", text(main, R.id.tv_ask_myself));
		assertEquals("1", text(main, R.id.tv_appointment_money));
		// The index reply's finance rule link is persisted under finance_rule; the empty default
		// would fail the check if nothing had been stored.
		assertEquals("http://wap.dev.doctorapp.example/finance/rule", SharedPrefsUtil.getValue(main, "finance_rule", ""));
		// Two promotions: the carousel with a dot each.
		assertEquals(View.VISIBLE, main.findViewById(R.id.viewpager_layout).getVisibility());
		assertEquals(2, ((LinearLayout) main.findViewById(R.id.home_point_group)).getChildCount());
		// The services this doctor has opened show their "open" icons.
		TextView ask = (TextView) main.findViewById(R.id.iv_ask_money);
		// getCompoundDrawables returns left, top, right and bottom, so index 1 is the top icon;
		// the _yes variant is the one for an opened service.
		assertEquals(R.drawable.home_ask_money_yes, shadowOf(ask.getCompoundDrawables()[1]).getCreatedFromResId());
		// The service list parsed into home_doc reports chat_consult as 1, matching the icon
		// above.
		assertEquals("1", main.home_doc.getChat_consult());
	}

	@Test
	public void callMeFromTheAssistantPopupLeavesACallbackRequest() {
		NewMainActivity main = MainScreen.afterLogin("zhangwei", "abc123");
		// The assistant entry opens a dialog; its button is found by the text 给我回电 in the dialog's
		// decor view.
		main.findViewById(R.id.assisted_layout).performClick();
		MainScreen.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "给我回电").performClick();
		Backend.until(() -> "留言成功".equals(ShadowToast.getTextOfLatestToast()));
		// The request reaches the server: the doctor's callbacks array holds exactly one entry
		// afterwards.
		assertEquals(1, backend.server.records.doctorWhere("uid", "1001").getAsJsonArray("callbacks").size());
	}
}
