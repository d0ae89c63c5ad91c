/*
 * Applies one page of group patients: an error reply shows the server-busy panel, while a good
 * reply appends its rows (after clearing on page 1), updates the total label and tells the list
 * whether more pages remain.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import android.view.View;
import cn.com.fh21.doctor.model.bean.GetGroupPatient;
import cn.com.fh21.doctor.thirdapi.volley.Response;

/** Shows a page of the group's patients (the first page replaces the list) and their total. */
class LoadPatientsSuccessListener implements Response.Listener<GetGroupPatient> {

	private final SinglePatientGrounpDetailsActivity activity;

	LoadPatientsSuccessListener(SinglePatientGrounpDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(GetGroupPatient response) {
		activity.progressOverlay.hide();
		activity.stopRefreshing();
		if (!"0".equals(response.getErrno())) {
			activity.rl_other.setVisibility(View.VISIBLE);
			activity.unnet.setVisibility(View.GONE);
			activity.serverBusy.setVisibility(View.VISIBLE);
			return;
		}
		activity.rl_other.setVisibility(View.GONE);
		// Only the first page replaces the rows; later pages are added below the ones already
		// shown.
		if (activity.pageIndex == 1) {
			activity.patientList.clear();
		}
		activity.patientList.addAll(response.getRet());
		activity.updateAdapter();
		activity.countView.setText(response.getTotalnum());
		// More data remains while the loaded count is below the server total; e.g. 20 rows loaded
		// of totalnum "45" keeps pulling up possible, 45 of 45 stops it.
		activity.patientListView.setHasMoreData(
				activity.patientList.size() < Integer.parseInt(response.getTotalnum()));
	}
}
