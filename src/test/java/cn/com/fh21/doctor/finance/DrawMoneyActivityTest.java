/*
 * Checks the withdrawal history screen opened from the finance tab, whose data comes from the
 * withdrawals array of uid 1001. The first test adds a 2016 withdrawal beside the seeded one from
 * 2015, so two year buttons appear; it reads the newest year's table and then taps the older year.
 * The second test empties the array and checks the empty panel. Table cells are read from rows
 * built through the adapter.
 */
package cn.com.fh21.doctor.finance;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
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
import cn.com.fh21.doctor.door.MainScreen;
import cn.com.fh21.doctor.financial.DrawMoneyActivity;

/** Withdrawal records by year. */
@RunWith(RobolectricTestRunner.class)
public class DrawMoneyActivityTest {

	@Rule
	public Backend backend = new Backend();

	@Test
	public void withdrawalsOfTheLatestYearThenOfATappedYear() {
		JsonObject drawn = new JsonObject();
		drawn.addProperty("day", "20160310");
		drawn.addProperty("money", "200.00");
		drawn.addProperty("tax", "20.00");
		// Days are stored as yyyyMMdd and shown as yyyy-MM-dd.
		withdrawals().add(drawn);
		DrawMoneyActivity records = FinanceTab.tap(FinanceTab.open(), R.id.drawalmonth, DrawMoneyActivity.class);
		ViewGroup years = (ViewGroup) records.findViewById(R.id.drawmoney_horizontalScrollView1);
		ListView table = (ListView) records.findViewById(R.id.drawmoney_hostory_listView1);
		// Two year buttons, 2016 and the seeded 2015, together with a table adapter, mark the
		// first load as done.
		Backend.until(() -> years.getChildCount() == 2 && table.getAdapter() != null);
		// A header row, then 2016's one withdrawal: asked, tax, paid.
		assertEquals(2, table.getAdapter().getCount());
		assertEquals("日期", cell(table, 0, R.id.blank));
		assertEquals("2016-03-10", cell(table, 1, R.id.blank));
		assertEquals("20.00", cell(table, 1, R.id.delete));
		// 200.00 asked minus 20.00 tax gives the 180.00 paid.
		assertEquals("180.00", cell(table, 1, R.id.shiti));

		MainScreen.withText(years, "2015年").performClick();
		// The table reloads for the tapped year, and waiting on its first row's date keeps the
		// test from reading the 2016 rows.
		Backend.until(() -> "2015-12-05".equals(cell(table, 1, R.id.blank)));
		assertEquals("100.00", cell(table, 1, R.id.answer));
		assertEquals(View.GONE, records.findViewById(R.id.nocontent).getVisibility());
	}

	@Test
	public void noWithdrawalsShowsTheEmptyPanel() {
		// Removing index 0 leaves no withdrawals only because the seed holds a single one.
		withdrawals().remove(0);
		DrawMoneyActivity records = FinanceTab.tap(FinanceTab.open(), R.id.drawalmonth, DrawMoneyActivity.class);
		// With no rows there is no adapter or year button to wait for, so the end of the load is
		// taken from the progress view going away.
		Backend.until(() -> records.findViewById(R.id.progress).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, records.findViewById(R.id.nocontentt).getVisibility());
		assertEquals(0, ((ViewGroup) records.findViewById(R.id.drawmoney_horizontalScrollView1)).getChildCount());
	}

	private JsonArray withdrawals() {
		return backend.server.records.doctorWhere("uid", "1001").getAsJsonArray("withdrawals");
	}

	private static String cell(ListView list, int position, int id) {
		// A fresh row is built from the adapter instead of reading the list's children, so rows
		// that are not laid out can still be read.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
