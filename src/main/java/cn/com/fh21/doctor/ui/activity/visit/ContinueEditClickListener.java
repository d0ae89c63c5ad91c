/*
 * Only dismisses the dialog it was built with. The activity and its isEdited flag are left as they
 * are, so a later back press asks again.
 */
package cn.com.fh21.doctor.ui.activity.visit;

import android.view.View;

import cn.com.fh21.doctor.view.MyAlertDialog;

/** "继续编辑" in AddVisitPlace's discard dialog: closes the dialog and stays. */
class ContinueEditClickListener implements View.OnClickListener {

	private final AddVisitPlace activity;
	private final MyAlertDialog dialog;

	ContinueEditClickListener(AddVisitPlace activity, MyAlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
