/*
 * Follows a patient removal on SinglePatientGrounpDetailsActivity; a success resets paging and
 * reloads the list.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import android.widget.Toast;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.thirdapi.volley.Response;

/** After a patient left the group, loads the group's list again. */
class DeletePatientSuccessListener implements Response.Listener<Captchar> {

	private final SinglePatientGrounpDetailsActivity activity;

	DeletePatientSuccessListener(SinglePatientGrounpDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Captchar response) {
		// The overlay is hidden here only on failure; on success it is left to the reload.
		if (!"0".equals(response.getErrno())) {
			activity.progressOverlay.hide();
			Toast.makeText(activity, "移除失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// The group's list is loaded again from the first page.
		activity.pageIndex = 1;
		activity.loadPatients();
	}
}
