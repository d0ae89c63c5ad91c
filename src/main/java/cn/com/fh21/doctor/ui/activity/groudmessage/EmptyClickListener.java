/*
 * Reloads the group list through initGroupList when the empty panel is tapped.
 */
package cn.com.fh21.doctor.ui.activity.groudmessage;

import android.view.View;

/** Tapping the no-patients panel counts the patients again. */
class EmptyClickListener implements View.OnClickListener {

	private final ChooseGroudActivity activity;

	EmptyClickListener(ChooseGroudActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.initGroupList();
	}
}
