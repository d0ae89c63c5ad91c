/*
 * Runs when the Mypatients search-close animation ends and resets the list to its unfiltered first
 * page.
 */
package cn.com.fh21.doctor.ui.activity.me;

import android.view.animation.Animation;

/** Shows the whole patient list again once the search has closed. */
class SearchCloseAnimationListener implements Animation.AnimationListener {

	private final Mypatients activity;

	SearchCloseAnimationListener(Mypatients activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/** The search is closed: the full list shows again from its first page. */
	@Override
	public void onAnimationEnd(Animation animation) {
		// The text is cleared before the request so a later pull-up, which reads searchEdit, pages
		// the same unfiltered query from page 2.
		activity.searchEdit.setText("");
		activity.pageIndex = 1;
		activity.requestPatientsByUid("", 1, activity.pageSize);
	}
}
