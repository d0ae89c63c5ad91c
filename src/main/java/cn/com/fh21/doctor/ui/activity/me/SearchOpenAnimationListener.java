/*
 * Finishes the Mypatients search-open slide by hiding the list header views and showing the top
 * search bar, then focusing the field with the keyboard up.
 */
package cn.com.fh21.doctor.ui.activity.me;

import android.view.View;
import android.view.animation.Animation;

/** Opens the search field once the list has slid up. */
class SearchOpenAnimationListener implements Animation.AnimationListener {

	private final Mypatients activity;

	SearchOpenAnimationListener(Mypatients activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/** The list has slid up: the search field takes the title's place. */
	@Override
	public void onAnimationEnd(Animation animation) {
		activity.patientsLayout.setVisibility(View.GONE);
		activity.searchBarLayout.setVisibility(View.GONE);
		activity.groupingLayout.setVisibility(View.GONE);
		activity.topSearchLayout.setVisibility(View.VISIBLE);
		activity.hideView.setVisibility(View.VISIBLE);
		// Focus is taken first so the keyboard opened next types into searchEdit.
		activity.searchEdit.requestFocus();
		activity.openSoftInputMethod(activity.searchEdit);
	}
}
