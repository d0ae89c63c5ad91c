/*
 * When the patient check fails, hides the progress view and shows the error view with the
 * server-busy text and picture, the same panel the success listener shows for a non-zero errno.
 */
package cn.com.fh21.doctor.ui.activity.groudmessage;

import android.view.View;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;

/** A failed check shows the server-busy panel, which retries on tap. */
class PatientExistErrorListener implements Response.ErrorListener {

	private final GroupSendMessageActivity activity;

	PatientExistErrorListener(GroupSendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.progressView.setVisibility(View.GONE);
		activity.showErrorView(View.VISIBLE, GroupSendMessageActivity.serverBusyText, R.drawable.net_service_busy);
	}
}
