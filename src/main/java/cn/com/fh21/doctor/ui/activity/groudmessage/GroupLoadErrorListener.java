/*
 * Hides the spinner and shows status item 3, the same state GroupLoadListener shows for a non-zero
 * errno.
 */
package cn.com.fh21.doctor.ui.activity.groudmessage;

import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;

/** A failed group request shows the server-error panel. */
class GroupLoadErrorListener implements Response.ErrorListener {

	private final ChooseGroudActivity activity;

	GroupLoadErrorListener(ChooseGroudActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		activity.hideProgress();
		activity.showStatusItem(3);
	}
}
