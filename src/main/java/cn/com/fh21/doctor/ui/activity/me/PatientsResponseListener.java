/*
 * Handles each page answer for Mypatients: it ends the loading state first, then on errno "0"
 * merges the page into the patients list and updates the adapter, the empty panel and whether more
 * pages can be pulled.
 */
package cn.com.fh21.doctor.ui.activity.me;

import android.view.View;
import android.widget.Toast;
import cn.com.fh21.doctor.model.bean.GetPatientByUid;
import cn.com.fh21.doctor.thirdapi.volley.Response;

/** Shows a page of patients (the first page replaces the list); none shows the empty panel. */
class PatientsResponseListener implements Response.Listener<GetPatientByUid> {

	private final Mypatients activity;

	PatientsResponseListener(Mypatients activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(GetPatientByUid response) {
		activity.hideProgress();
		activity.progressLayout.setVisibility(View.GONE);
		// Cleared before the errno check, so a refused answer still lets the next pull-up ask
		// again.
		activity.isLoading = false;
		activity.listView.onPullUpRefreshComplete();
		if (!"0".equals(response.getErrno())) {
			Toast.makeText(activity, "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.results = response.getRet();
		// Page 1 is a new query (a search or the reset after closing it), so the old rows go;
		// later pages append.
		if (activity.pageIndex == 1) {
			activity.patients.clear();
		}
		activity.patients.addAll(activity.results);
		if (activity.adapter == null) {
			activity.adapter = new PatientListAdapter(activity, activity.patients);
			activity.listView.getRefreshableView().setAdapter(activity.adapter);
		} else {
			activity.adapter.notifyDataSetChanged();
		}
		activity.contentLayout.setVisibility(View.VISIBLE);
		activity.noContentLayout.setVisibility(activity.patients.isEmpty() ? View.VISIBLE : View.GONE);
		// Example: totalnum "25" with 20 rows shown allows another pull; at 25 rows pulling stops.
		activity.listView.setHasMoreData(activity.patients.size() < Integer.parseInt(response.getTotalnum()));
	}
}
