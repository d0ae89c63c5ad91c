/*
 * Reads the activity's isEdited flag at click time, so a change made after this listener was built
 * still brings up the discard dialog instead of finishing.
 */
package cn.com.fh21.doctor.ui.activity.visit;

import android.view.View;

/** The title bar's back on AddVisitPlace: asks before dropping an edit, else leaves. */
class BackClickListener implements View.OnClickListener {

	private final AddVisitPlace activity;

	BackClickListener(AddVisitPlace activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.isEdited) {
			activity.showDiscardDialog();
		} else {
			activity.finish();
		}
	}
}
