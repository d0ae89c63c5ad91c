/*
 * Page transformer for a ViewPager that keeps the normal slide for the page moving left. It pins
 * the right-hand page in place by cancelling the pager's offset with a negative translation, while
 * that page fades and shrinks.
 */
package cn.com.fh21.doctor.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Guide pager effect: a page moving to the left slides off normally, while the page moving out
 * to the right stays in place, fades and shrinks, so the next page seems to come up from below.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
	/**
	 * Scale of the right-hand page at position 1; it grows linearly to 1 at position 0.
	 */
	private static final float SMALLEST = 0.75f;

	@Override
	public void transformPage(View page, float position) {
		// Every property is reset here because a page keeps whatever its last call set.
		if (position <= -1f || position >= 1f) {
			// off screen
			page.setAlpha(0f);
			page.setTranslationX(0f);
			page.setScaleX(1f);
			page.setScaleY(1f);
		} else if (position <= 0f) {
			// current page, or the one leaving to the left: default slide
			page.setAlpha(1f);
			page.setTranslationX(0f);
			page.setScaleX(1f);
			page.setScaleY(1f);
		} else {
			// page on the right: cancel the slide, fade and shrink with the offset
			float scale = SMALLEST + (1f - SMALLEST) * (1f - position);
			// Example: position 0.5 gives alpha 0.5, scale 0.875 and a translation of minus half
			// the width.
			page.setAlpha(1f - position);
			page.setTranslationX(-position * page.getWidth());
			page.setScaleX(scale);
			page.setScaleY(scale);
		}
	}
}
