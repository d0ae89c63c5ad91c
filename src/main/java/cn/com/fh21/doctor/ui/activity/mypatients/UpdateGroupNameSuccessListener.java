/*
 * Commits a confirmed rename: on errno "0" the trimmed field text becomes the activity's
 * groupName, the field is locked and the button goes back to 修改; other errno values only show a
 * failure toast.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import android.widget.Toast;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.thirdapi.volley.Response;

/** Keeps the new group name and leaves edit mode. */
class UpdateGroupNameSuccessListener implements Response.Listener<Captchar> {

	private final SinglePatientGrounpDetailsActivity activity;

	UpdateGroupNameSuccessListener(SinglePatientGrounpDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Captchar response) {
		activity.progressOverlay.hide();
		if (!"0".equals(response.getErrno())) {
			Toast.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// Trimmed like the enable check in GroupNameWatcher, so surrounding spaces are not stored.
		activity.groupName = activity.groupNameEdit.getText().toString().trim();
		activity.groupNameEdit.setEnabled(false);
		activity.editButton.setText("修改");
		Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
	}
}
