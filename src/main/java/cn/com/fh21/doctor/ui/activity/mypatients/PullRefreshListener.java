package cn.com.fh21.doctor.ui.activity.mypatients;

import android.widget.ListView;
import cn.com.fh21.doctor.view.pullrefreshview.PullToRefreshBase;

/** Pulling up loads the next page of the group's patients. */
class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	private final SinglePatientGrounpDetailsActivity activity;

	PullRefreshListener(SinglePatientGrounpDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageIndex = 1;
		activity.retryLoad();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page after the rows shown (ten a page), so a page that failed to load is asked again.
		activity.pageIndex = activity.patientList.size() / 10 + 1;
		activity.retryLoad();
	}
}
