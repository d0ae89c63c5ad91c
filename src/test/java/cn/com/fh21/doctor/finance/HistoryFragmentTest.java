/*
 * Drives the income history screen. It first loads the current year, then switches to 2015 and
 * opens one month's day list in MonthActivity. A second test starts offline and checks that the
 * no-network view retries the load. Loads finish asynchronously, so each check that follows a tap
 * first polls with Backend.until until the lists or text fill in. Rows are read through the
 * adapter, so the checks never depend on the ListView having laid out its children.
 */
package cn.com.fh21.doctor.finance;

import static cn.com.fh21.doctor.door.MainScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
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
import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.financial.HistoryFragment;
import cn.com.fh21.doctor.financial.MainFinancialActivity;
import cn.com.fh21.doctor.financial.MonthActivity;

/** Income history by year and month; a month opens MonthActivity. */
@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void yearsMonthsAndAMonthsDays() {
		LocalDate today = LocalDate.now();
		FinanceTab.income(backend, today, "chat", "20.00", "orderNum", "C1");
		// The historymonth entry on the finance tab opens MainFinancialActivity, which hosts the
		// history page.
		MainFinancialActivity detail = FinanceTab.tap(FinanceTab.open(), R.id.historymonth, MainFinancialActivity.class);
		assertTrue(detail.getFragmentManager().findFragmentById(R.id.fragment_content) instanceof HistoryFragment);
		ViewGroup years = (ViewGroup) detail.findViewById(R.id.horizontalScrollView1);
		ListView months = (ListView) detail.findViewById(R.id.hostory_listView1);
		// The year buttons and the month list fill in separately, so both must be present before
		// either is checked.
		Backend.until(() -> years.getChildCount() > 0 && months.getAdapter() != null);
		// One button a year since the doctor registered in 2015, this year first.
		assertEquals(today.getYear() - 2015 + 1, years.getChildCount());
		// Each year button wraps its label, so the text is the first child of the first button.
		assertEquals(today.getYear() + "年", ((TextView) ((ViewGroup) years.getChildAt(0)).getChildAt(0)).getText());
		// This year's only record is today's, so there is a single month row, holding 20.00.
		assertEquals(1, months.getAdapter().getCount());
		assertEquals("20.00", row(months, 0, R.id.month_money));

		// Switching the year reloads the month list; the first row only changes to 2015-12 once
		// that reload has landed.
		MainScreen.withText(years, "2015年").performClick();
		Backend.until(() -> "2015-12".equals(row(months, 0, R.id.month_data)));
		assertEquals("165.50", row(months, 0, R.id.month_money));
		// Tapping a month row starts MonthActivity; FinanceTab.follow builds it from the Intent
		// that was sent.
		months.performItemClick(null, 0, 0);
		MonthActivity month = FinanceTab.follow(detail, MonthActivity.class);
		Backend.until(() -> "165.50".equals(text(month, R.id.month_text)));
		assertEquals("2015-12收入", text(month, R.id.month_shouru));
		ListView days = (ListView) month.findViewById(R.id.month_list);
		// Two day rows for 2015-12, with the first day on top and the second worth 120.00.
		assertEquals(2, days.getAdapter().getCount());
		assertEquals("2015-12-03", row(days, 0, R.id.month_data));
		assertEquals("120.00", row(days, 1, R.id.month_money));
	}

	@Test
	public void aFirstLoadWithoutNetworkIsRetriedForThisYear() {
		FinanceTab.income(backend, LocalDate.now(), "chat", "20.00", "orderNum", "C1");
		NewMainActivity main = FinanceTab.open();
		// The active network is saved before it is cleared, so it can be put back after the
		// offline first load.
		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// The history page is built while no network is active, so its first load cannot run.
		MainFinancialActivity detail = FinanceTab.tap(main, R.id.historymonth, MainFinancialActivity.class);
		// Instead of a list, the offline state shows the unnet view.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.unnet).getVisibility());
		shadowOf(connectivity).setActiveNetworkInfo(online);
		// Tapping unnet reloads the current year now that the network is back.
		detail.findViewById(R.id.unnet).performClick();
		ListView months = (ListView) detail.findViewById(R.id.hostory_listView1);
		// Both a non-null adapter and a count of 1 are needed, because an empty adapter may be set
		// before the data arrives.
		Backend.until(() -> months.getAdapter() != null && months.getAdapter().getCount() == 1);
		assertEquals("20.00", row(months, 0, R.id.month_money));
	}

	private static String row(ListView list, int position, int id) {
		// Inflates the row straight from the adapter with no recycled view. This works even when
		// the ListView has not yet laid out any child, but it builds a new view each time.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
