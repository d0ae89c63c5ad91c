package cn.com.fh21.doctor.utils;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 动画类
 */
public class AnimUtils {
	/**
	 * 旋转动画
	 * @param view 为旋转的view
	 * @param startX 旋转开始值，角度
	 * @param endX 旋转结束值，角度
	 * @param duration 旋转时长
	 */
	public static void rotation(View view, float startX, float endX,
			int duration) {
		// This animates the view's rotation property in degrees from startX to endX over duration
		// milliseconds.
		ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(view, "rotation",
				new float[] { startX, endX });
		rotationAnim.setDuration(duration);
		rotationAnim.start();
	}
}
