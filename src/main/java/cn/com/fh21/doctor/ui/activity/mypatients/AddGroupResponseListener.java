/*
 * Applies the server's answer to a group creation on CheckAndCreatePatientGroups; the answer
 * carries the full group list, which replaces the local one.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import android.widget.Toast;
import cn.com.fh21.doctor.model.bean.GetGroupByUid;
import cn.com.fh21.doctor.thirdapi.volley.Response;

/** Shows the group list the server answers after the change; a refused change gets a toast. */
class AddGroupResponseListener implements Response.Listener<GetGroupByUid> {

	private final CheckAndCreatePatientGroups activity;

	AddGroupResponseListener(CheckAndCreatePatientGroups activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(GetGroupByUid response) {
		activity.hideProgress(activity.progressImage_JU_HUA);
		if (!"0".equals(response.getErrno())) {
			Toast.makeText(activity, "创建失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// The name field is cleared only on success, so a refused name stays for another try.
		activity.groupNameInput.setText("");
		activity.groups.clear();
		activity.groups.addAll(response.getRet());
		activity.showGroups(activity.groups);
		Toast.makeText(activity, "创建成功", Toast.LENGTH_SHORT).show();
	}
}
