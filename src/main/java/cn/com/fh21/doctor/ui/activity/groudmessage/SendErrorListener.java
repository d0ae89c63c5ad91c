/*
 * Hides the progress indicator and shows the same failure toast that SendSuccessListener shows for
 * a non-zero errno.
 */
package cn.com.fh21.doctor.ui.activity.groudmessage;

import android.widget.Toast;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;

/** A failed send gets a toast and keeps the message. */
class SendErrorListener implements Response.ErrorListener {

	private final GroupSendMessageActivity activity;

	SendErrorListener(GroupSendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.hideProgress();
		Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show();
	}
}
