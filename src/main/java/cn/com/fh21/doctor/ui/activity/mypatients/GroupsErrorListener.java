/*
 * Handles a transport-level failure of the group list request by stopping the spinner and showing
 * the server-busy panel, leaving the group list as it was.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import android.view.View;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;

/** A failed group request shows the server-busy panel. */
class GroupsErrorListener implements Response.ErrorListener {

	private final CheckAndCreatePatientGroups activity;

	GroupsErrorListener(CheckAndCreatePatientGroups activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.hideProgress(activity.progressImage_JU_HUA);
		activity.serverBusyLayout.setVisibility(View.VISIBLE);
	}
}
