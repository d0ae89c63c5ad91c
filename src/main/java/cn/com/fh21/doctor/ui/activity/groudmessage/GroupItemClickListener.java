/*
 * Uses the tapped tag view's id as a group id: every selected group with that gid is dropped from
 * selectedGroups, and the tag view is removed from the layout.
 */
package cn.com.fh21.doctor.ui.activity.groudmessage;

import android.view.View;
import cn.com.fh21.doctor.model.bean.GetGroupByUidRet;

/** A tap on a group tag takes that group out of the targets. */
class GroupItemClickListener implements View.OnClickListener {

	private final GroupSendMessageActivity activity;

	GroupItemClickListener(GroupSendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		for (GetGroupByUidRet group : activity.selectedGroups) {
			if (group.getGid() == v.getId()) {
				activity.selectedGroups.remove(group);
			}
		}
		activity.groupNameLayout.removeView(v);
	}
}
