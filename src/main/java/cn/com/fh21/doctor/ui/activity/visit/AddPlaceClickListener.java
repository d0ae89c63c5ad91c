/*
 * Holds the choose-place screen and, on a click, has it start AddVisitPlace through its own
 * jumpActivity, passing itself as the context.
 */
package cn.com.fh21.doctor.ui.activity.visit;

import android.view.View;

/** The title bar's "+" on ChooseVisitPlaceActivity: opens AddVisitPlace for a new place. */
class AddPlaceClickListener implements View.OnClickListener {

	private final ChooseVisitPlaceActivity activity;

	AddPlaceClickListener(ChooseVisitPlaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.jumpActivity(activity, AddVisitPlace.class);
	}
}
