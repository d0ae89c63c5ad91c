/*
 * Checks the share reply's errno: anything but "0" shows a failure toast and keeps the chooser
 * open. "0" shows a success toast and finishes with RESULT_OK and no data, unlike the group-return
 * path, which puts the groups in its intent.
 */
package cn.com.fh21.doctor.ui.activity.groudmessage;

import android.widget.Toast;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.thirdapi.volley.Response;

/** The article was shared to the groups: a toast, and the screen closes. */
class ShareSuccessListener implements Response.Listener<Captchar> {

	private final ChooseGroudActivity activity;

	ShareSuccessListener(ChooseGroudActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Captchar response) {
		activity.hideProgress();
		if (!"0".equals(response.getErrno())) {
			Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
		activity.setResult(ChooseGroudActivity.RESULT_OK);
		activity.finish();
	}
}
