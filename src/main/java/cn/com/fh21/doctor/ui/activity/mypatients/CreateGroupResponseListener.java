/*
 * Applies a successful group creation on ChoosePatientGroups, where the server answers with the
 * full group list that replaces the local one.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import android.view.View;
import android.widget.Toast;
import cn.com.fh21.doctor.model.bean.GetGroupByUid;
import cn.com.fh21.doctor.thirdapi.volley.Response;

/** Shows the groups after the new one was made with the patient in it. */
class CreateGroupResponseListener implements Response.Listener<GetGroupByUid> {

	private final ChoosePatientGroups activity;

	CreateGroupResponseListener(ChoosePatientGroups activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(GetGroupByUid response) {
		activity.hideProgress(activity.progressImage_JU_HUA);
		if (!"0".equals(response.getErrno())) {
			Toast.makeText(activity, "创建失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// Cleared only on success, so a refused name can be edited and sent again.
		activity.groupNameInput.setText("");
		// The empty hint goes because a group now exists.
		activity.noneLayout.setVisibility(View.GONE);
		activity.groups.clear();
		activity.groups.addAll(response.getRet());
		activity.showGroups(activity.groups);
	}
}
