/*
 * The confirm button of the delete-group dialog on CheckAndCreatePatientGroups, holding the id of
 * the group the dialog was opened for.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import android.view.View;
import cn.com.fh21.doctor.utils.FeiHuaNetWorkUtil;
import cn.com.fh21.doctor.view.VisitEditDialog;
import android.widget.Toast;

/** Confirms the deletion of a group: closes the dialog and deletes it. */
class DeleteGroupConfirmListener implements View.OnClickListener {

	private final CheckAndCreatePatientGroups activity;
	private final VisitEditDialog dialog;
	private final String groupId;

	DeleteGroupConfirmListener(CheckAndCreatePatientGroups activity, VisitEditDialog dialog, String groupId) {
		this.activity = activity;
		this.dialog = dialog;
		this.groupId = groupId;
	}

	@Override
	public void onClick(View v) {
		// The dialog closes in both cases, so without a network the toast is the only sign and the
		// group stays.
		dialog.dismiss();
		if (FeiHuaNetWorkUtil.isNetworkAvailable(activity)) {
			activity.deleteGroup(groupId);
		} else {
			Toast.makeText(activity, "网络不给力", Toast.LENGTH_SHORT).show();
		}
	}
}
