/*
 * The discard button of the edit-confirm dialog on SinglePatientGrounpDetailsActivity: the dialog
 * is dismissed before finish so it does not outlive the closing screen.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import android.view.View;
import cn.com.fh21.doctor.view.EditConfirmDialog;

/** Drops the edited group name and leaves the screen. */
class DiscardGroupNameListener implements View.OnClickListener {

	private final SinglePatientGrounpDetailsActivity activity;
	private final EditConfirmDialog dialog;

	DiscardGroupNameListener(SinglePatientGrounpDetailsActivity activity, EditConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.finish();
	}
}
