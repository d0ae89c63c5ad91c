/*
 * Hides the progress view, then passes a reply with errno "0" to handlePatientExist, which decides
 * how the patient is shown. Any other errno shows the same server-busy panel as a network failure.
 */
package cn.com.fh21.doctor.ui.activity.groudmessage;

import android.view.View;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.model.bean.PatientExist;
import cn.com.fh21.doctor.thirdapi.volley.Response;

/** Shows the patient as the target, or that the patient no longer follows. */
class PatientExistSuccessListener implements Response.Listener<PatientExist> {

	private final GroupSendMessageActivity activity;

	PatientExistSuccessListener(GroupSendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(PatientExist response) {
		activity.progressView.setVisibility(View.GONE);
		if ("0".equals(response.getErrno())) {
			activity.handlePatientExist(response);
		} else {
			activity.showErrorView(View.VISIBLE, GroupSendMessageActivity.serverBusyText, R.drawable.net_service_busy);
		}
	}
}
