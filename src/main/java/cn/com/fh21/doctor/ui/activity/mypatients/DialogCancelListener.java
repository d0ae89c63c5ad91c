/*
 * The cancel button of the delete-group dialog on CheckAndCreatePatientGroups; dismissing is its
 * only effect, so no request is sent.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import android.view.View;
import cn.com.fh21.doctor.view.VisitEditDialog;

/** Closes the delete dialog and keeps the group. */
class DialogCancelListener implements View.OnClickListener {

	private final VisitEditDialog dialog;

	DialogCancelListener(CheckAndCreatePatientGroups activity, VisitEditDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
