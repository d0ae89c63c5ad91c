/*
 * Calls AddVisitPlace.submitEdit on every click and does nothing else, so any check before sending
 * lives in submitEdit.
 */
package cn.com.fh21.doctor.ui.activity.visit;

import android.view.View;

/** "完成" on AddVisitPlace: sends the place. */
class SubmitClickListener implements View.OnClickListener {

	private final AddVisitPlace activity;

	SubmitClickListener(AddVisitPlace activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitEdit();
	}
}
