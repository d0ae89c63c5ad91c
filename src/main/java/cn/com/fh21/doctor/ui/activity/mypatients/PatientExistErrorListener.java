/*
 * When the follow-status check fails, only the spinner is hidden; the group list and create button
 * keep their enabled state, so grouping stays possible.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;

/** A failed check leaves the groups as the group list shows them. */
class PatientExistErrorListener implements Response.ErrorListener {

	private final ChoosePatientGroups activity;

	PatientExistErrorListener(ChoosePatientGroups activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.hideProgress(activity.progressImage_JU_HUA);
	}
}
