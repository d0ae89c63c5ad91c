/*
 * The constructor builds a hidden frame with a centred, large, indeterminate spinner. showProgress
 * attaches that frame to the root on first use so it fills the root; after that, both methods only
 * toggle its visibility.
 */
package cn.com.fh21.doctor.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Full-screen loading spinner laid over a screen's root view (usually the content frame the
 * screen's layout sits in). It is added to the root on the first showProgress and only hidden
 * after that. With a null root nothing is shown.
 */
public class RunFlowerUtil {

	private final ViewGroup rootView;
	private final FrameLayout overlay;

	public RunFlowerUtil(ViewGroup rootView, Context context) {
		this.rootView = rootView;
		overlay = new FrameLayout(context);
		ProgressBar spinner = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
		spinner.setIndeterminate(true);
		overlay.addView(spinner, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));
		overlay.setVisibility(View.GONE);
	}

	public void showProgress() {
		if (rootView == null) {
			return;
		}
		// A view can have only one parent, and addView throws if it already has one, so the frame
		// is attached just once.
		if (overlay.getParent() == null) {
			rootView.addView(overlay, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// Raises the frame above children that were added to the root after it.
		overlay.bringToFront();
		overlay.setVisibility(View.VISIBLE);
	}

	public void hideProgress() {
		overlay.setVisibility(View.GONE);
	}

	/** True while the spinner is showing. */
	public boolean isVisibility() {
		// Before the first showProgress the frame has no parent, so this is false.
		return overlay.getParent() != null && overlay.getVisibility() == View.VISIBLE;
	}
}
