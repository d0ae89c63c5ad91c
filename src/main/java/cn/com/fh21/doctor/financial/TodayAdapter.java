/*
 * Shows a fixed list of six rows: row 0 is a header, and each later row shows a label from
 * optionLabels beside the entries of shuzu and shuju at the same index. getView reuses row views
 * by storing a Viewholder as the view tag, so findViewById runs only when a row is first inflated.
 */
package cn.com.fh21.doctor.financial;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.fh21.doctor.R;

public class TodayAdapter extends BaseAdapter {
	/**
	 * The row count comes from this array, so shuzu and shuju must each hold at least six entries.
	 * Index 0 is never read from any of the three arrays, because row 0 is drawn as a header.
	 */
	private String[] optionLabels = new String[] { "", "回答", "首条", "采纳", "追答", "常识错误" };
	// 填充数据

	private Context context;
	/**
	 * Reassigned on every getView call, so it only refers to the holder of the row currently being
	 * bound.
	 */
	private Viewholder holder;
	private String[] shuzu;
	private String[] shuju;

	public TodayAdapter(Context context, String[] shuzu, String[] shuju) {
		super();
		this.context = context;
		this.shuzu = shuzu;
		this.shuju = shuju;
	}

	@Override
	public int getCount() {
		// Always six, whatever the lengths of shuzu and shuju.
		return optionLabels.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position itself, not an element of the data arrays.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class Viewholder {
		TextView blank;
		TextView answer;
		TextView delete;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new Viewholder();
			convertView = View.inflate(context, R.layout.today_item, null);
			holder.blank = (TextView) convertView.findViewById(R.id.blank);
			holder.answer = (TextView) convertView.findViewById(R.id.answer);
			holder.delete = (TextView) convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}

		// Both branches set the text and text colour of all three cells. A recycled header view
		// reused as a data row, or the reverse, therefore shows no leftover text.
		if (position == 0) {
			holder.blank.setText("");
			holder.answer.setText("回答(+)");
			holder.delete.setText("删除(-)");

			holder.blank.setBackgroundColor(Color.parseColor("#f9f9f9"));
			holder.blank.setTextColor(Color.parseColor("#999999"));
			holder.answer.setBackgroundColor(Color.parseColor("#f9f9f9"));
			holder.answer.setTextColor(Color.parseColor("#999999"));
			holder.delete.setBackgroundColor(Color.parseColor("#f9f9f9"));
			holder.delete.setTextColor(Color.parseColor("#999999"));

		} else {
			holder.blank.setText(optionLabels[position]);
			holder.blank.setBackgroundColor(Color.parseColor("#f9f9f9"));
			holder.blank.setTextColor(Color.parseColor("#000000"));

			// For position 3 this shows shuzu[3] beside the label optionLabels[3], and the next
			// cell shows shuju[3].
			holder.answer.setText(shuzu[position]);
			holder.answer.setTextColor(Color.parseColor("#999999"));

			holder.delete.setText(shuju[position]);
			holder.delete.setTextColor(Color.parseColor("#999999"));

		}
		return convertView;
	}

}
