/*
 * Toggles the patient's membership of a tapped group by asking ChoosePatientGroups to remove or
 * add it, after checking the network.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;
import cn.com.fh21.doctor.model.bean.GetGroupByUidRet;
import cn.com.fh21.doctor.utils.FeiHuaNetWorkUtil;

/** A tap on a group takes the patient out of it when in it, else puts the patient in. */
class ChooseGroupItemClickListener implements AdapterView.OnItemClickListener {

	private final ChoosePatientGroups activity;

	ChooseGroupItemClickListener(ChoosePatientGroups activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Without a network no request is sent and the row stays as it is.
		if (!FeiHuaNetWorkUtil.isNetworkAvailable(activity)) {
			Toast.makeText(activity, "网络不给力", Toast.LENGTH_SHORT).show();
			return;
		}
		GetGroupByUidRet group = activity.groups.get(position);
		if ("1".equals(group.getIscheck())) {
			// The group id goes as a string and the position goes along so the answer can update
			// that same row.
			activity.removePatientFromGroup(String.valueOf(group.getGid()), position);
		} else {
			activity.addPatientToGroup(String.valueOf(group.getGid()), position);
		}
	}
}
