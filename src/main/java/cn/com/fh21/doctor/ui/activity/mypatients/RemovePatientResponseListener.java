/*
 * Applies a successful removal of the patient from the group at the stored row: the row is
 * unchecked, its patient count lowered by one and the list redrawn. A non-zero errno only shows a
 * failure toast.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import android.widget.Toast;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.model.bean.GetGroupByUidRet;
import cn.com.fh21.doctor.thirdapi.volley.Response;

/** Marks the group row as the server changed it, with its new number of patients. */
class RemovePatientResponseListener implements Response.Listener<Captchar> {

	private final ChoosePatientGroups activity;
	private final int position;

	/**
	 * position is the row index in the activity's groups list, fixed when the listener is created.
	 */
	RemovePatientResponseListener(ChoosePatientGroups activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onResponse(Captchar response) {
		activity.hideProgress(activity.progressImage_JU_HUA);
		if (!"0".equals(response.getErrno())) {
			Toast.makeText(activity, "移出分组失败", Toast.LENGTH_SHORT).show();
			return;
		}
		GetGroupByUidRet group = activity.groups.get(position);
		group.setIscheck("0");
		// The count is kept as a string, so it is parsed, lowered and written back; "5" becomes
		// "4".
		group.setPatients(String.valueOf(Integer.parseInt(group.getPatients()) + (-1)));
		activity.showGroups(activity.groups);
	}
}
