/*
 * Sets the checkbox to its target state when the animation ends, so the tick changes only after
 * the animation has played.
 */
package cn.com.fh21.doctor.ui.activity.groudmessage;

import android.widget.CheckBox;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** Leaves the checkbox in the state it was animated to. */
class CheckBoxAnimListener extends AnimatorListenerAdapter {

	/**
	 * The state to apply, fixed when the listener is created.
	 */
	private final boolean checked;
	private final CheckBox checkBox;

	CheckBoxAnimListener(ChooseGroudActivity activity, boolean checked, CheckBox checkBox) {
		this.checked = checked;
		this.checkBox = checkBox;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		checkBox.setChecked(checked);
	}
}
