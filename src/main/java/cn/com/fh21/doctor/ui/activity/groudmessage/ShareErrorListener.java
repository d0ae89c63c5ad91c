/*
 * Hides the progress indicator and shows the share-failed toast, the same message
 * ShareSuccessListener gives for a non-zero errno; the chooser stays open.
 */
package cn.com.fh21.doctor.ui.activity.groudmessage;

import android.widget.Toast;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;

/** A failed share gets a toast. */
class ShareErrorListener implements Response.ErrorListener {

	private final ChooseGroudActivity activity;

	ShareErrorListener(ChooseGroudActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.hideProgress();
		Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
	}
}
