/*
 * Handles a transport failure of the create-group request on CheckAndCreatePatientGroups: the
 * spinner is hidden and a failure toast shown, with the group list left unchanged.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import android.widget.Toast;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;

/** A failed request gets a toast. */
class AddGroupErrorListener implements Response.ErrorListener {

	private final CheckAndCreatePatientGroups activity;

	AddGroupErrorListener(CheckAndCreatePatientGroups activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.hideProgress(activity.progressImage_JU_HUA);
		Toast.makeText(activity, "创建失败", Toast.LENGTH_SHORT).show();
	}
}
