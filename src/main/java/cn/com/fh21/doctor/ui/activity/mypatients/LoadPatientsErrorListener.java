/*
 * On a failed patient page request, removes the loading overlay, ends the pull-to-refresh
 * animation and shows the error area with the server-busy panel rather than the no-network panel.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import android.view.View;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;

/** A failed load shows the server-busy panel. */
class LoadPatientsErrorListener implements Response.ErrorListener {

	private final SinglePatientGrounpDetailsActivity activity;

	LoadPatientsErrorListener(SinglePatientGrounpDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.progressOverlay.hide();
		activity.stopRefreshing();
		activity.rl_other.setVisibility(View.VISIBLE);
		activity.unnet.setVisibility(View.GONE);
		activity.serverBusy.setVisibility(View.VISIBLE);
	}
}
