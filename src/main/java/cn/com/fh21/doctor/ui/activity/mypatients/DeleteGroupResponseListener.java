/*
 * Applies a delete-group answer on CheckAndCreatePatientGroups: errno "0" replaces groups with the
 * server's list and toasts success, anything else toasts failure.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import android.widget.Toast;
import cn.com.fh21.doctor.model.bean.GetGroupByUid;
import cn.com.fh21.doctor.thirdapi.volley.Response;

/** Shows the group list the server answers after the change; a refused change gets a toast. */
class DeleteGroupResponseListener implements Response.Listener<GetGroupByUid> {

	private final CheckAndCreatePatientGroups activity;

	DeleteGroupResponseListener(CheckAndCreatePatientGroups activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(GetGroupByUid response) {
		activity.hideProgress(activity.progressImage_JU_HUA);
		if (!"0".equals(response.getErrno())) {
			Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// The list comes from the server instead of a local row removal, so the screen matches the
		// server even if positions shifted.
		activity.groups.clear();
		activity.groups.addAll(response.getRet());
		activity.showGroups(activity.groups);
		Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
	}
}
