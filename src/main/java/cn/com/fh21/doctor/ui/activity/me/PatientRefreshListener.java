/*
 * Handles the list's pull gestures: pull-down does nothing, and pull-up asks Mypatients for the
 * next page of the current search text.
 */
package cn.com.fh21.doctor.ui.activity.me;

import android.widget.ListView;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshBase;

/** Pulling up loads the next page of patients (of the search, when one is typed). */
class PatientRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	private final Mypatients activity;

	PatientRefreshListener(Mypatients activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// isLoading stays true until PatientsResponseListener clears it, so a second pull before
		// the answer arrives asks for no extra page; from page 1, a pull asks for page 2.
		if (activity.isLoading) {
			return;
		}
		activity.isLoading = true;
		activity.pageIndex++;
		activity.requestPatientsByUid(activity.searchEdit.getText().toString().trim(), activity.pageIndex,
				activity.pageSize);
	}
}
