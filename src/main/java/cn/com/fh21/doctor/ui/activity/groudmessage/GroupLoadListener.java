/*
 * Handles the group list reply: any errno other than "0" goes to status 3. Otherwise the groups
 * replace allGroups and a new GroupAdapter shows them.
 */
package cn.com.fh21.doctor.ui.activity.groudmessage;

import cn.com.fh21.doctor.model.bean.GetGroupByUid;
import cn.com.fh21.doctor.thirdapi.volley.Response;

/** Shows the doctor's groups as a checkbox list, ticking those chosen before. */
class GroupLoadListener implements Response.Listener<GetGroupByUid> {

	private final ChooseGroudActivity activity;

	GroupLoadListener(ChooseGroudActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(GetGroupByUid response) {
		activity.hideProgress();
		if (!"0".equals(response.getErrno())) {
			activity.showStatusItem(3);
			return;
		}
		activity.allGroups.clear();
		activity.allGroups.addAll(response.getRet());
		// groupItems and allGroups become the same list object, so later changes to either one
		// show in both.
		activity.groupItems = activity.allGroups;
		activity.groupAdapter = activity.new GroupAdapter(activity.groupItems);
		activity.groupList.setAdapter(activity.groupAdapter);
		// The earlier choices are ticked only after the new adapter is set, and status 0 then
		// reveals the list.
		activity.markSelectedGroups();
		activity.showStatusItem(0);
	}
}
