/*
 * Applies the loaded group list on ChoosePatientGroups: a refused answer shows the busy panel,
 * otherwise the busy panel goes, the content shows and groups is replaced with the server's list.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import android.view.View;
import cn.com.fh21.doctor.model.bean.GetGroupByUid;
import cn.com.fh21.doctor.thirdapi.volley.Response;

/** Shows the groups, ticked where the patient is in one; none shows the empty hint. */
class ChooseGroupsResponseListener implements Response.Listener<GetGroupByUid> {

	private final ChoosePatientGroups activity;

	ChooseGroupsResponseListener(ChoosePatientGroups activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(GetGroupByUid response) {
		activity.hideProgress(activity.progressImage_JU_HUA);
		if (!"0".equals(response.getErrno())) {
			activity.serverBusyLayout.setVisibility(View.VISIBLE);
			return;
		}
		activity.serverBusyLayout.setVisibility(View.GONE);
		activity.contentView.setVisibility(View.VISIBLE);
		activity.groups.clear();
		activity.groups.addAll(response.getRet());
		activity.showGroups(activity.groups);
		// With no groups the hint asks for a new one; this listener never hides noneLayout, and
		// CreateGroupResponseListener hides it once a group is made.
		if (activity.groups.isEmpty()) {
			activity.emptyText.setText("暂无分组，请新建分组");
			activity.noneLayout.setVisibility(View.VISIBLE);
		}
	}
}
