/*
 * Checks the finance tab's summary figures and its seven-point curve against income records seeded
 * before the tab opens. FinanceTab.income writes one record into the backend for a given date,
 * type and amount. FinanceTab.open then builds the main screen, and each TextView and the chart's
 * first series are read back. Records must be seeded before open, because the tab loads its
 * figures when it is built.
 */
package cn.com.fh21.doctor.finance;

import static cn.com.fh21.doctor.door.MainScreen.text;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import java.time.LocalDate;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xclcharts.chart.PointD;
import org.xclcharts.chart.SplineChart;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.door.NewMainActivity;
import cn.com.fh21.doctor.view.SplineChartView;

/** The finance tab shows today, this month, last month, the balance and the 7-day curve, summed from the records. */
@RunWith(RobolectricTestRunner.class)
public class FinancialFragmentTest {

	/**
	 * A fresh backend for each test, so records added here never leak into another test.
	 */
	@Rule
	public Backend backend = new Backend();

	@Test
	public void summaryAndCurveAreSummedFromTheRecords() {
		LocalDate today = LocalDate.now();
		// Today's two records net 20.00 − 2.50 = 17.50, which is the figure expected for today,
		// this month and the newest curve point.
		FinanceTab.income(backend, today, "chat", "20.00", "orderNum", "C1");
		FinanceTab.income(backend, today, "punish", "-2.50", "remark", "超时");
		// Moving to the first of the month before stepping back always lands inside last month,
		// and at least 28 days before today, so this record counts toward last month and never
		// reaches the seven-day curve.
		FinanceTab.income(backend, today.withDayOfMonth(1).minusMonths(1), "award", "40.00", "remark", "奖励");
		// Opened only after seeding, so the first load already sees all three records.
		NewMainActivity main = FinanceTab.open();

		assertEquals("17.50", text(main, R.id.financial_todaytext));
		// This month equals today because the only records dated this month are today's.
		assertEquals("17.50", text(main, R.id.financial_thistext));
		assertEquals("40.00", text(main, R.id.financial_lasttext));
		// All income (165.50 in records.json, 57.50 here) less the 100.00 drawn.
		assertEquals("123.00", text(main, R.id.financial_premonthtext));

		// The chart view is the first child of the quxiantu container, not the container itself.
		SplineChartView curve = (SplineChartView) ((ViewGroup) main.findViewById(R.id.quxiantu)).getChildAt(0);
		// Takes the first chart the view binds and that chart's first line, whose points hold one
		// y value per day.
		List<PointD> points = ((SplineChart) curve.bindChart().get(0)).getDataSource().get(0).getLineDataSet();
		// Seven points, one for each day of the window, including days with no records.
		assertEquals(7, points.size());
		// Oldest day first, today last.
		assertEquals(17.5, points.get(6).y, 0);
		// Yesterday has no record, so its point is zero rather than missing.
		assertEquals(0, points.get(5).y, 0);
	}
}
