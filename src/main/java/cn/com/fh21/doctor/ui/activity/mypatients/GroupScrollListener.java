/*
 * Hides the soft keyboard of the activity's group name input once the group list leaves the idle
 * scroll state.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import android.widget.AbsListView;

/** Closes the keyboard when the group list scrolls. */
class GroupScrollListener implements AbsListView.OnScrollListener {

	private final CheckAndCreatePatientGroups activity;

	GroupScrollListener(CheckAndCreatePatientGroups activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any non-idle state counts, so both touch scrolling and flinging close the keyboard;
		// going back to idle does nothing.
		if (scrollState != SCROLL_STATE_IDLE) {
			activity.closeSoftInputMethod(activity.groupNameInput);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
