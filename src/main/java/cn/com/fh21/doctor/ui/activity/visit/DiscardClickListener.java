/*
 * Finishes AddVisitPlace directly, whatever isEdited holds, so the typed place is dropped and
 * nothing is submitted.
 */
package cn.com.fh21.doctor.ui.activity.visit;

import android.view.View;

/** "放弃" in AddVisitPlace's discard dialog: leaves without sending. */
class DiscardClickListener implements View.OnClickListener {

	private final AddVisitPlace activity;

	DiscardClickListener(AddVisitPlace activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
