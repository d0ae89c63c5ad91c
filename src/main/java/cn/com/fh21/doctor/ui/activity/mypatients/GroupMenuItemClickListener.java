/*
 * Turns a swipe-menu press on a group row into a delete confirmation on
 * CheckAndCreatePatientGroups.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import cn.com.fh21.doctor.model.bean.GetGroupByUidRet;
import cn.com.fh21.doctor.setinfo.swipe.SwipeMenu;
import cn.com.fh21.doctor.setinfo.swipe.SwipeMenuListView;

/** The delete button of a group row asks before the group is deleted. */
class GroupMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {

	private final CheckAndCreatePatientGroups activity;

	GroupMenuItemClickListener(CheckAndCreatePatientGroups activity) {
		this.activity = activity;
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		GetGroupByUidRet group = activity.groups.get(position);
		// The group id goes along as a string so the dialog's confirm deletes that group; index is
		// not read because the menu has one item.
		activity.showConfirmDialog("删除分组", "确定删除分组“" + group.getGname() + "”吗？", "删除", "取消",
				String.valueOf(group.getGid()));
	}
}
