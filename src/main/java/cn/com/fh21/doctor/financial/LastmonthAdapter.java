/*
 * Shows last month's day rows by reusing ThismonthAdapter unchanged, so row layout and income
 * colouring follow the parent.
 */
package cn.com.fh21.doctor.financial;

import android.content.Context;

import cn.com.fh21.doctor.model.bean.DayList;

import java.util.List;

/**
 * <p>
 * Title: LastmonthAdapter
 * <p>
 * Description: 上月收入. Same day rows as ThismonthAdapter: the day and its coloured income.
 */
public class LastmonthAdapter extends ThismonthAdapter {

	public LastmonthAdapter(Context context, List<DayList> list) {
		super(context, list);
	}
}
