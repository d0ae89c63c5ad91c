/*
 * Animates AttentionMeActivity into its search: a click slides contentLayout up by the search
 * box's Y, and the end of the slide starts MyPatientSearchActivity for a result, passing openFlag
 * along. One object serves as both click and animation callback, so the search opens only after
 * the slide.
 */
package cn.com.fh21.doctor.ui.activity.me;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import cn.com.fh21.doctor.R;

/** The search bar slides the list up and opens the patient search. */
class SearchClickListener implements View.OnClickListener, Animation.AnimationListener {

	private final AttentionMeActivity activity;

	SearchClickListener(AttentionMeActivity activity) {
		this.activity = activity;
	}

	/** Slides the page up by the search box's Y, then opens the search when the slide ends. */
	@Override
	public void onClick(View v) {
		activity.slideDistance = activity.searchLayout.getY();
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -activity.slideDistance);
		animation.setDuration(500);
		// Fill-after keeps the page at its slid position while the search screen covers it;
		// without it the content would jump back first.
		animation.setFillAfter(true);
		animation.setAnimationListener(this);
		activity.contentLayout.startAnimation(animation);
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		Intent intent = new Intent(activity, MyPatientSearchActivity.class);
		intent.putExtra("openFlag", activity.openFlag);
		activity.startActivityForResult(intent, 1000);
		activity.overridePendingTransition(R.anim.animationb, R.anim.animationa);
	}
}
