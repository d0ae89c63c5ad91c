/*
 * Opens SinglePatientGrounpDetailsActivity for a tapped group of CheckAndCreatePatientGroups,
 * passing its name as "groupname" and its id as the string "gid".
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import cn.com.fh21.doctor.model.bean.GetGroupByUidRet;

/** A tap on a group opens its patients. */
class GroupItemClickListener implements AdapterView.OnItemClickListener {

	private final CheckAndCreatePatientGroups activity;

	GroupItemClickListener(CheckAndCreatePatientGroups activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes activity.groups directly, so the list must show exactly that list with
		// no header rows.
		GetGroupByUidRet group = activity.groups.get(position);
		Intent intent = new Intent(activity, SinglePatientGrounpDetailsActivity.class);
		intent.putExtra("groupname", group.getGname());
		intent.putExtra("gid", String.valueOf(group.getGid()));
		activity.startActivity(intent);
	}
}
