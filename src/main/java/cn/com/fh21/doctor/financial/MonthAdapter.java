/*
 * Shows a chosen month's day rows through ThismonthAdapter unchanged; only the constructor is
 * passed through to the parent.
 */
package cn.com.fh21.doctor.financial;

import android.content.Context;

import cn.com.fh21.doctor.model.bean.DayList;

import java.util.List;

/**
 * <p>
 * Title: MonthAdapter
 * <p>
 * Description: 某月收入 (MonthActivity, opened from the history list). Same day rows as ThismonthAdapter: the day and its coloured income.
 */
public class MonthAdapter extends ThismonthAdapter {

	public MonthAdapter(Context context, List<DayList> list) {
		super(context, list);
	}
}
