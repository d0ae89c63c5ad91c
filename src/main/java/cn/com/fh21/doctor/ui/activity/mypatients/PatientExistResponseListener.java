/*
 * Reacts to the follow-status check of the patient being grouped: only a successful reply whose
 * ispatient is not "1" locks the screen, disabling the list and create button and showing the
 * reason in the empty layout; any other reply changes nothing.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import android.view.View;
import cn.com.fh21.doctor.model.bean.PatientExist;
import cn.com.fh21.doctor.thirdapi.volley.Response;

/** Stops the grouping of a patient who no longer follows the doctor. */
class PatientExistResponseListener implements Response.Listener<PatientExist> {

	private final ChoosePatientGroups activity;

	PatientExistResponseListener(ChoosePatientGroups activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(PatientExist response) {
		// A patient who no longer follows the doctor cannot be put into groups.
		if ("0".equals(response.getErrno()) && !"1".equals(response.getIspatient())) {
			activity.groupListView.setEnabled(false);
			activity.createButton.setEnabled(false);
			activity.emptyText.setText("该账号已取消关注，无法分组！");
			activity.noneLayout.setVisibility(View.VISIBLE);
		}
	}
}
