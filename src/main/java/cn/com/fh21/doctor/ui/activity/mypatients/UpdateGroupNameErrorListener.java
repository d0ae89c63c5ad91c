/*
 * A failed rename request hides the overlay and shows 修改失败, leaving the edited text, the enabled
 * field and the button label as they are so the user can retry.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import android.widget.Toast;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;

/** A failed rename gets a toast and stays in edit mode. */
class UpdateGroupNameErrorListener implements Response.ErrorListener {

	private final SinglePatientGrounpDetailsActivity activity;

	UpdateGroupNameErrorListener(SinglePatientGrounpDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.progressOverlay.hide();
		Toast.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
	}
}
