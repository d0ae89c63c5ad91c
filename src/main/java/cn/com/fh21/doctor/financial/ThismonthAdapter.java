/*
 * Binds DayList entries to month_item rows, one per day, with the date text and the income.
 * getView recycles rows through a ViewHolder stored as the view's tag. The static showIncome
 * colours the amount by its sign and is shared with the month subclasses.
 */
package cn.com.fh21.doctor.financial;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.model.bean.DayList;

import java.util.List;

/**
 * <p>
 * Title: ThismonthAdapter
 * <p>
 * Description: 本月收入, one row per day: the day and that day's income.
 */
public class ThismonthAdapter extends BaseAdapter {

	private Context context;
	private List<DayList> list;
	/**
	 * Scratch slot shared between getView calls; every call reassigns it before use, so no row
	 * keeps it.
	 */
	private ViewHolder holder;

	public ThismonthAdapter(Context context, List<DayList> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A reply without dayList shows no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Assumes a non-null list, but getCount reports 0 rows for a null list, so no position is
		// requested.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated once and its two TextViews are cached in the tag. A recycled row
		// reuses them, so findViewById does not run on every bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.month_item, null);
			holder.date = (TextView) convertView.findViewById(R.id.month_data);
			holder.money = (TextView) convertView.findViewById(R.id.month_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DayList day = list.get(position);
		holder.date.setText(day.getDay());
		showIncome(holder.money, day.getIncome());
		return convertView;
	}

	/**
	 * Negative income shows green; zero, positive and unreadable amounts show red, as in
	 * HistoryAdapter.
	 */
	static void showIncome(TextView money, String income) {
		double value = 0;
		try {
			// A parse failure, including a null income, leaves value at 0 and so shows red, as
			// with "abc". "-12.5" parses negative and shows green, and "0.00" shows red. The raw
			// text is displayed either way.
			value = Double.parseDouble(income);
		} catch (Exception e) {
			value = 0;
		}
		if (value < 0) {
			money.setTextColor(Color.parseColor("#4dd363"));
		} else {
			money.setTextColor(Color.parseColor("#ff0000"));
		}
		money.setText(income);
	}

	public static class ViewHolder {
		TextView date;
		TextView money;
	}
}
