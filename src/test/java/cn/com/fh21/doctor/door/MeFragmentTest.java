/*
 * Opens the me tab after login and checks what it shows from the server's records: the doctor's
 * name, the days since registration, thanks, gifts and the value of the gifts.
 */
package cn.com.fh21.doctor.door;

import static cn.com.fh21.doctor.door.MainScreen.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.view.TitleBar_layout;

/** The me tab shows the doctor's own figures from myself. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void meTabShowsTheDoctorsInfo() {
		// Setting the registration date 99 days back fixes the day count; the screen shows 100, so
		// the count includes the registration day.
		backend.server.records.doctorWhere("uid", "1001").addProperty("regdate", LocalDate.now().minusDays(99).toString());
		NewMainActivity main = MainScreen.afterLogin("zhangwei", "abc123");
		main.main_my_radio.performClick();
		// ll_onworkday is null until the me tab's view exists, so the null check runs before the
		// visibility check.
		Backend.until(() -> main.findViewById(R.id.ll_onworkday) != null
				&& main.findViewById(R.id.ll_onworkday).getVisibility() == View.VISIBLE);

		assertEquals("张伟", text(main, R.id.tv_username));
		assertEquals("100", text(main, R.id.tv_onworkday));
		// One thanks note; two gifts worth 10 and 30 coins (records.json).
		assertEquals("1", text(main, R.id.tv_tanks_num));
		assertEquals("2", text(main, R.id.tv_gift_num));
		// tv_love_num is the gift total, 10 + 30 = 40.
		assertEquals("40", text(main, R.id.tv_love_num));
		assertEquals("我的", ((TitleBar_layout) main.findViewById(R.id.titlebar_me)).getTitle());
	}
}
