/*
 * Covers MainFinancialActivity's detail pages. Today's page shows totals and per-section tables, a
 * header menu switches to this month's and last month's pages, and a day row opens DayActivity.
 * Each page is swapped into fragment_content, and its figures arrive asynchronously, so checks
 * wait on a total or on the progress view. The header menu is a popup window, reached through the
 * choose helper. A second test shows that a doctor whose usertype is 1 gets a page without the
 * tuwen and dianhua sections.
 */
package cn.com.fh21.doctor.finance;

import static cn.com.fh21.doctor.door.MainScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.financial.DayActivity;
import cn.com.fh21.doctor.financial.LastmonthFragment;
import cn.com.fh21.doctor.financial.MainFinancialActivity;
import cn.com.fh21.doctor.financial.ThismonthFragment;
import cn.com.fh21.doctor.financial.TodayFragment;

/** Today's, this month's and last month's detail, switched in MainFinancialActivity; a day row opens DayActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainFinancialActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void todayThisMonthLastMonthAndADay() {
		LocalDate today = LocalDate.now();
		// Two answer records, +5.00 and −2.00, net 3.00, and the online record adds 50.00, so
		// today totals 53.00.
		FinanceTab.income(backend, today, "answer", "5.00", "remark", "");
		FinanceTab.income(backend, today, "answer", "-2.00", "remark", "");
		FinanceTab.income(backend, today, "online", "50.00", "orderNum", "T77");
		MainFinancialActivity detail = FinanceTab.tap(FinanceTab.open(), R.id.today, MainFinancialActivity.class);
		// The page is ready only once todat_text exists and the progress view is GONE; checking
		// earlier would read an empty total.
		Backend.until(() -> detail.findViewById(R.id.todat_text) != null
				&& detail.findViewById(R.id.progress).getVisibility() == View.GONE);
		assertShown(detail, TodayFragment.class);
		assertEquals("今日收入", text(detail, R.id.main_shouru));
		assertEquals("53.00", text(detail, R.id.todat_text));
		assertEquals("3.00", text(detail, R.id.tv_zixuan_text_dayaty));
		assertEquals("3", text(detail, R.id.tv_text_dayaty));
		// Sections without entries are disabled; the answer table opens on a tap: +1 answer, -1 deleted, 3.00.
		assertFalse(detail.findViewById(R.id.tuwen).isEnabled());
		// The zixuan section's table is filled only after this tap.
		detail.findViewById(R.id.zixuan).performClick();
		ListView answers = (ListView) detail.findViewById(R.id.zixuan_listview);
		// Position 1 of the table carries the answer figures.
		View answer = answers.getAdapter().getView(1, null, answers);
		assertEquals("回答", cell(answer, R.id.tv_kongbai_text_dayaty));
		assertEquals("1", cell(answer, R.id.tv_huida_text_dayaty));
		assertEquals("1", cell(answer, R.id.tv_shanchu_text_dayaty));
		assertEquals("3.00", cell(answer, R.id.tv_jine_text_dayaty));
		detail.findViewById(R.id.dianhua).performClick();
		ListView calls = (ListView) detail.findViewById(R.id.dianhua_listview);
		// The online record's orderNum, T77, shows up in the dianhua table.
		assertEquals("T77", cell(calls.getAdapter().getView(1, null, calls), R.id.tv_dianhuazixun_dingdanhao_text_dayaty));

		// Menu row 1 switches to this month's page.
		choose(detail, 1);
		assertShown(detail, ThismonthFragment.class);
		// All records are dated today, so this month's total is also 53.00.
		Backend.until(() -> "53.00".equals(text(detail, R.id.thismonth_text)));
		assertTrue(text(detail, R.id.dianhua).endsWith("50.00"));
		ListView days = (ListView) detail.findViewById(R.id.thismonth_list);
		// The first day row is today, formatted like LocalDate.toString.
		assertEquals(today.toString(), cell(days.getAdapter().getView(0, null, days), R.id.month_data));
		days.performItemClick(null, 0, 0);
		DayActivity day = FinanceTab.follow(detail, DayActivity.class);
		// DayActivity loads its own figures, so its total is polled as well.
		Backend.until(() -> "53.00".equals(text(day, R.id.day_text)));
		assertEquals(today + "收入", text(day, R.id.day_table));
		assertEquals("50.00", text(day, R.id.tv_dianhua_text_dayaty));

		// Menu row 2 switches to last month's page.
		choose(detail, 2);
		assertShown(detail, LastmonthFragment.class);
		// No records fall in last month, so its total is 0.00.
		Backend.until(() -> "0.00".equals(text(detail, R.id.last_text)));
		assertEquals("上月收入", text(detail, R.id.main_shouru));
	}

	@Test
	public void doctorsOfTypeOneHaveNoChatOrPhoneSections() {
		// Changing the stored doctor record before the screen opens makes the detail page load
		// with usertype 1.
		backend.server.records.doctorWhere("uid", "1001").addProperty("usertype", "1");
		MainFinancialActivity detail = FinanceTab.tap(FinanceTab.open(), R.id.today, MainFinancialActivity.class);
		Backend.until(() -> detail.findViewById(R.id.todat_text) != null
				&& detail.findViewById(R.id.progress).getVisibility() == View.GONE);
		assertEquals(View.GONE, detail.findViewById(R.id.tuwen).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.dianhua).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.menzheng).getVisibility());
	}

	/** Opens the header's period menu and picks that row. */
	private static void choose(MainFinancialActivity detail, int row) {
		// Tapping the header opens the period menu as a popup window.
		detail.findViewById(R.id.main_popupwindow).performClick();
		// The popup is not part of the activity's view tree, so it is found through Robolectric's
		// latest popup window.
		View menu = shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView();
		ListView rows = (ListView) menu.findViewById(R.id.popupwindow_listview);
		// Item position and id are both set to the row, matching an adapter whose ids are the
		// positions.
		rows.performItemClick(null, row, row);
		// Runs the queued main-thread work so that the fragment swap is done before the caller
		// checks it.
		MainScreen.idle();
	}

	private static String cell(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void assertShown(Activity screen, Class<? extends Fragment> page) {
		// Passes only if the fragment in fragment_content is an instance of the expected page
		// class.
		assertTrue(page.isInstance(screen.getFragmentManager().findFragmentById(R.id.fragment_content)));
	}
}
