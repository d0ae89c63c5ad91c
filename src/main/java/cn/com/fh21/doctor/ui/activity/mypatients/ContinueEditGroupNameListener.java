/*
 * The keep-editing button of the SinglePatientGrounpDetailsActivity confirm dialog: it only
 * dismisses the dialog, leaving the screen and its edited name as they are.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import android.view.View;
import cn.com.fh21.doctor.view.EditConfirmDialog;

/** Closes the dialog and stays on the edited name. */
class ContinueEditGroupNameListener implements View.OnClickListener {

	private final EditConfirmDialog dialog;

	ContinueEditGroupNameListener(SinglePatientGrounpDetailsActivity activity, EditConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
