/*
 * Hides the keyboard of the group name input when a swipe on a group row begins; the end of a
 * swipe is ignored.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import cn.com.fh21.doctor.setinfo.swipe.SwipeMenuListView;

/** Closes the keyboard when a group row is swiped. */
class GroupSwipeListener implements SwipeMenuListView.OnSwipeListener {

	private final CheckAndCreatePatientGroups activity;

	GroupSwipeListener(CheckAndCreatePatientGroups activity) {
		this.activity = activity;
	}

	@Override
	public void onSwipeStart(int position) {
		activity.closeSoftInputMethod(activity.groupNameInput);
	}

	@Override
	public void onSwipeEnd(int position) {
	}
}
