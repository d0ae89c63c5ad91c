/*
 * Handles a transport failure of removing a patient from the group on
 * SinglePatientGrounpDetailsActivity: the progress overlay hides and a failure toast shows.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import android.widget.Toast;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;

/** A failed removal gets a toast. */
class DeletePatientErrorListener implements Response.ErrorListener {

	private final SinglePatientGrounpDetailsActivity activity;

	DeletePatientErrorListener(SinglePatientGrounpDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.progressOverlay.hide();
		Toast.makeText(activity, "移除失败", Toast.LENGTH_SHORT).show();
	}
}
