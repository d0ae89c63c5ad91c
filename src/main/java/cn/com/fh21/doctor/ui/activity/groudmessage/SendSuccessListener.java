/*
 * A reply counts as a success only when its errno is "0". Any other value gets the failure toast
 * and leaves the screen open, while success shows a toast and finishes the activity.
 */
package cn.com.fh21.doctor.ui.activity.groudmessage;

import android.widget.Toast;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.thirdapi.volley.Response;

/** The message went out: a toast, and the screen closes. */
class SendSuccessListener implements Response.Listener<Captchar> {

	private final GroupSendMessageActivity activity;

	SendSuccessListener(GroupSendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Captchar response) {
		activity.hideProgress();
		if (!"0".equals(response.getErrno())) {
			Toast.makeText(activity, "发送失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(activity, "发送成功", Toast.LENGTH_SHORT).show();
		activity.finish();
	}
}
