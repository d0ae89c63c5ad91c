/*
 * Checks NewMainActivity's bottom tab bar. As each radio is clicked, it checks which tab page in
 * replace_frame is shown and which are hidden, and the position index the activity keeps. It also
 * checks that a second account type has no finance tab and that one back press only warns.
 */
package cn.com.fh21.doctor.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.KeyEvent;
import android.view.View;



import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.financial.FinancialFragment;
import cn.com.fh21.doctor.ui.fragment.home.HomeFragment;
import cn.com.fh21.doctor.ui.fragment.me.MeFragment;

/** The bottom tabs and the first back press on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class NewMainActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void tabsSwitchBetweenHomeFinanceAndMe() {
		NewMainActivity main = MainScreen.afterLogin("zhangwei", "abc123");
		assertEquals(View.VISIBLE, main.main_financial_radio.getVisibility());
		assertShown(main, HomeFragment.class);

		main.main_financial_radio.performClick();
		// Fragment transactions commit on the main looper, so it is idled before the fragments are
		// inspected.
		MainScreen.idle();
		assertShown(main, FinancialFragment.class);
		assertTrue(main.main_financial_radio.isSelected());

		main.main_my_radio.performClick();
		MainScreen.idle();
		assertShown(main, MeFragment.class);
		// For this doctor, position follows bar order: home 0, finance 1, me 2.
		assertEquals(2, main.position);

		main.main_home_radio.performClick();
		MainScreen.idle();
		assertShown(main, HomeFragment.class);
		assertTrue(main.main_home_radio.isSelected());
		assertFalse(main.main_my_radio.isSelected());
	}

	@Test
	public void writerHasNoFinanceTab() {
		NewMainActivity main = MainScreen.afterLogin("liuyang", "xyz789");
		assertEquals(View.GONE, main.main_financial_radio.getVisibility());
		main.main_my_radio.performClick();
		MainScreen.idle();
		assertShown(main, MeFragment.class);
		// Without the finance tab, me is position 1 rather than 2.
		assertEquals(1, main.position);
	}

	@Test
	public void firstBackPressAsksForASecond() {
		NewMainActivity main = MainScreen.afterLogin("zhangwei", "abc123");
		// The back key goes through dispatchKeyEvent, as a hardware press would, rather than
		// through a direct onBackPressed call.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		// One press only shows the toast; the activity stays open.
		assertFalse(main.isFinishing());
	}

	/** The tab page of that class is shown in replace_frame; the other tab pages are hidden. */
	private static void assertShown(NewMainActivity main, Class<? extends Fragment> tab) {
		boolean found = false;
		// getFragments lists every added fragment, and only those in replace_frame count as tab
		// pages.
		for (Fragment page : main.getFragmentManager().getFragments()) {
			if (page.getId() == R.id.replace_frame) {
				// Each tab page must be hidden exactly when it is not of the wanted class; the
				// page's class name is the failure message.
				assertEquals(page.getClass().getSimpleName(), !tab.isInstance(page), page.isHidden());
				// found rules out the case where no page of the wanted class was added at all,
				// which the loop alone would accept.
				found |= tab.isInstance(page);
			}
		}
		assertTrue(found);
	}
}
