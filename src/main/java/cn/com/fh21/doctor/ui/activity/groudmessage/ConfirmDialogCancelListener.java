/*
 * Closes the replace-article dialog without changing the message text.
 */
package cn.com.fh21.doctor.ui.activity.groudmessage;

import android.view.View;
import cn.com.fh21.doctor.view.VisitEditDialog;

/** Keeps the attached article. */
class ConfirmDialogCancelListener implements View.OnClickListener {

	private final VisitEditDialog dialog;

	ConfirmDialogCancelListener(GroupSendMessageActivity activity, VisitEditDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
