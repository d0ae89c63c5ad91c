/*
 * Applies the group list reply: any errno other than "0" shows the server-busy panel, otherwise
 * the activity's shared groups list is refilled in place and redrawn.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import android.view.View;
import cn.com.fh21.doctor.model.bean.GetGroupByUid;
import cn.com.fh21.doctor.thirdapi.volley.Response;

/** Shows the groups the server lists; a refused request shows the server-busy panel. */
class GroupsResponseListener implements Response.Listener<GetGroupByUid> {

	private final CheckAndCreatePatientGroups activity;

	GroupsResponseListener(CheckAndCreatePatientGroups activity) {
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
		// The list is emptied before adding, so a repeated load replaces the groups rather than
		// appending duplicates.
		activity.groups.clear();
		activity.groups.addAll(response.getRet());
		activity.showGroups(activity.groups);
	}
}
