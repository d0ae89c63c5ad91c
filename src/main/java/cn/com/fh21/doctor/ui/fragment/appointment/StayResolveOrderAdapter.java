/*
 * Binds a list of waiting-appointment records to list rows and groups them by the visit time
 * string that TimeUtil.getStrTime formats from each record. A row is a group head only if it is
 * the first index in the whole list with that time string. A head shows a title with the date and
 * that group's count, and any other row shows a divider line instead. Row 0 also puts the total
 * passed to the constructor in front of its title. getPositionForSection and getOrderNum each scan
 * the entire list, so every getView call walks all records twice. Tapping a row's revisit label
 * opens PatientClinicTime for that record.
 */
package cn.com.fh21.doctor.ui.fragment.appointment;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.model.bean.StayResolveModle;
import cn.com.fh21.doctor.ui.activity.transfer.PatientClinicTime;
import cn.com.fh21.doctor.utils.StringUtil;
import cn.com.fh21.doctor.utils.TimeUtil;

import java.util.HashMap;
import java.util.List;

public class StayResolveOrderAdapter extends BaseAdapter{

	private Context mContext;
	private List<StayResolveModle> list;
	private HashMap<String, String> hashMap;
	/**
	 * Shown as given on the first row's title. It is never counted from the list, so it can differ
	 * from getCount().
	 */
	private String total;

	public StayResolveOrderAdapter(Context context,List<StayResolveModle> list,String total) {
		this.mContext = context;
		this.list	  = list;
		this.total	  = total;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// Inflates and looks up the views only for a new row. A recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_stay_resolve_clinic, null);
			vh.stay_order_title = (TextView) convertView
					.findViewById(R.id.stay_order_title);
			vh.attendance_time = (TextView) convertView
					.findViewById(R.id.attendance_time);
			vh.visitagain_tv = (TextView) convertView
					.findViewById(R.id.visitagain_tv);
			vh.patients_infos = (TextView) convertView
					.findViewById(R.id.patients_infos);
			vh.patients_area = (TextView) convertView
					.findViewById(R.id.patients_area);
			vh.attendance_type = (TextView) convertView
					.findViewById(R.id.attendance_type);
			vh.ill_describe = (TextView) convertView
					.findViewById(R.id.ill_describe);
			vh.halving_line = convertView
					.findViewById(R.id.halving_line);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// This key decides both the grouping test below and the count shown in the title.
		String time = getTimeForPosition(position);
		//是否显示日期或星期
		String weekname = list.get(position).getWeekname();
		//如果当前位置等于该分组开始的第一个位置
		if (position == getPositionForSection(time)) {
			vh.halving_line.setVisibility(View.GONE);
			vh.stay_order_title.setVisibility(View.VISIBLE);
			// Only the very first row carries the overall total. Later group heads show the date,
			// the week name and the group count.
			if (position == 0) {
				if (StringUtil.isNullOrEmpty(weekname)) {
					vh.stay_order_title.setText(Html.fromHtml("共<font color=\"#ff931e\">"
							+ total
							+ "</font>人待就诊，"
							+ list.get(position).getDatename()
							+ "<font color=\"#ff931e\">"
							+ getOrderNum(time)+ "</font>人"));
				} else {
					vh.stay_order_title.setText(Html.fromHtml("共<font color=\"#ff931e\">"
							+ total
							+ "</font>人待就诊，"
							+ list.get(position).getDatename()
							+ "("
							+ weekname
							+ ")<font color=\"#ff931e\">"
							+ getOrderNum(time)
							+ "</font>人"));
				}
			} else {
				vh.stay_order_title
						.setText(Html.fromHtml(list.get(position).getDatename()
								+ "(" + list.get(position).getWeekname() + ")"
								+ "<font color=\"#ff931e\">"
								+ getOrderNum(time) + "</font>" + "人"));
			}
		} else {
			vh.stay_order_title.setVisibility(View.GONE);
			vh.halving_line.setVisibility(View.VISIBLE);
		}
		String visitagain = list.get(position).getVisitagain();
		if (StringUtil.isNullOrEmpty(visitagain)) {
			vh.visitagain_tv.setVisibility(View.GONE);
		} else {
			vh.visitagain_tv.setVisibility(View.VISIBLE);
		}
		// Set again on every bind so the click uses the record now at this position, not the one
		// the recycled row showed before.
		vh.visitagain_tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent returnIntent=new Intent(mContext,PatientClinicTime.class);
						// "comeFrom" is "2" and "timeString" is empty, followed by the record's
						// visit time, timespan and id.
						returnIntent.putExtra("comeFrom", "2");
						returnIntent.putExtra("timeString", "");
						returnIntent.putExtra("expect_visittime", list.get(position).getVisittime());
						returnIntent.putExtra("timespan", list.get(position).getTimespan());
						returnIntent.putExtra("orderId", list.get(position).getId());
						mContext.startActivity(returnIntent);
					}
		});
		// The week name, when present, goes in parentheses before two non-breaking spaces and the
		// timespan name. Otherwise a plain space separates the date and the timespan.
		if (StringUtil.isNullOrEmpty(weekname)) {
			vh.attendance_time.setText(Html.fromHtml("<font color=\"#666666\">"
					+ "就诊时间：</font>" + list.get(position).getDatename() + " "
					+ list.get(position).getTimespanname()));
		} else {
			vh.attendance_time.setText(Html.fromHtml("<font color=\"#666666\">"
					+ "就诊时间：</font>" + list.get(position).getDatename() + "("
					+ weekname + ")" + "&nbsp;&nbsp;"
					+ list.get(position).getTimespanname()));
		}
		// Names longer than five characters keep their first five and gain "...". For example, a
		// seven-character name shows five characters plus "...".
		if(list.get(position).getPatientname().length()>5){
			vh.patients_infos.setText(Html
					.fromHtml("<font color=\"#666666\">"
							+ "患者信息：</font>"
							+ list.get(position).getPatientname().substring(0, 5)+ "..." + "&nbsp;&nbsp;"
							+ list.get(position).getSex() + "&nbsp;&nbsp;"
							+ list.get(position).getAge()));
		}else{
			vh.patients_infos.setText(Html
					.fromHtml("<font color=\"#666666\">"
							+ "患者信息：</font>"
							+ list.get(position).getPatientname() + "&nbsp;&nbsp;"
							+ list.get(position).getSex() + "&nbsp;&nbsp;"
							+ list.get(position).getAge()));
		}
		vh.patients_area.setText(Html.fromHtml("<font color=\"#666666\">"
				+ "患者地区：</font>" + list.get(position).getProvince() + "&nbsp;&nbsp;"
				+ list.get(position).getCity()));
		// A visit_times of "0" shows the type alone. Any other value, for example "2", adds
		// "(第2次)" after the type.
		if ("0".equals(list.get(position).getVisit_times())) {
			vh.attendance_type.setText(Html.fromHtml("<font color=\"#666666\">"
					+ "就诊类型：</font>" + list.get(position).visitedtype));
		} else {
			vh.attendance_type.setText(Html.fromHtml("<font color=\"#666666\">"
					+ "就诊类型：</font>" + list.get(position).visitedtype + "(第"
					+ list.get(position).getVisit_times() + "次)"));
		}
		vh.ill_describe.setText(list.get(position).getDescription());

		return convertView;
	}

	private String getTimeForPosition(int position) {
		return TimeUtil.getStrTime(list.get(position).getVisittime());
	}
	
	/**
	 * Linear search for the first record whose formatted visit time equals time. It returns -1
	 * when there is none. With times [A, A, B], B gives 2.
	 */
	public int getPositionForSection(String time) {
		for (int i = 0; i < getCount(); i++) {
			String tempTime = TimeUtil.getStrTime(list.get(i)
					.getVisittime());
			if (tempTime.equals(time)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Counts every record with the same formatted visit time and returns the count as a string.
	 * With times [A, A, B], A gives "2".
	 */
	public String getOrderNum(String time) {
		int tempNum = 0;
		for (int j = 0; j < getCount(); j++) {
			String BTime = TimeUtil.getStrTime(list.get(j)
					.getVisittime());
			if (time.equals(BTime)) {
				tempNum++;
			}
		}
		return tempNum+"";
	}
	
	/**
	 * Cached child views of one row, stored in the row's tag so findViewById runs only once per
	 * inflated row.
	 */
	public static class ViewHolder {
		TextView stay_order_title;
		TextView attendance_time;
		TextView visitagain_tv;
		TextView patients_infos;
		TextView patients_area;
		TextView attendance_type;
		TextView ill_describe;
		View halving_line;
	}
}
