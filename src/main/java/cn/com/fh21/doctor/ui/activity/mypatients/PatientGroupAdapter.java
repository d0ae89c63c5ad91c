/*
 * Draws the group list from a list the caller owns and may change, one row per group with its name
 * and its patient count in parentheses. Row views are reused when the list view offers one, so
 * only the two text fields are rewritten per row.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.model.bean.GetGroupByUidRet;
import java.util.List;

/** A row per patient group: its name and number of patients. */
class PatientGroupAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied; after changing it the caller must call notifyDataSetChanged
	 * for the rows to follow.
	 */
	private final List<GetGroupByUidRet> groups;
	private final Context context;
	private final int layout;

	PatientGroupAdapter(List<GetGroupByUidRet> groups, Context context) {
		this(groups, context, R.layout.item_patient_group);
	}

	/** The same rows drawn from another row layout holding tv_group_name and tv_group_count. */
	PatientGroupAdapter(List<GetGroupByUidRet> groups, Context context, int layout) {
		this.groups = groups;
		this.context = context;
		this.layout = layout;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when groups are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, layout, null);
		}
		GetGroupByUidRet group = groups.get(position);
		((TextView) convertView.findViewById(R.id.tv_group_name)).setText(group.getGname());
		((TextView) convertView.findViewById(R.id.tv_group_count)).setText("(" + group.getPatients() + ")");
		return convertView;
	}
}
