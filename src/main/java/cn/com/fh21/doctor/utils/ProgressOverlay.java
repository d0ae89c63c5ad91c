/*
 * Gives RunFlowerUtil's spinner shorter method names; all state lives in the parent.
 */
package cn.com.fh21.doctor.utils;

import android.app.Activity;
import android.view.ViewGroup;

/** The loading spinner over a screen's root view, as RunFlowerUtil, under the names show/hide. */
public class ProgressOverlay extends RunFlowerUtil {

	/**
	 * The Activity serves as the Context the spinner views are created with.
	 */
	public ProgressOverlay(ViewGroup rootView, Activity activity) {
		super(rootView, activity);
	}

	public void show() {
		showProgress();
	}

	public void hide() {
		hideProgress();
	}
}
