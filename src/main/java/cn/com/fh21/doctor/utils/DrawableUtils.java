/*
 * Builds backgrounds in code: a filled, stroked, rounded rectangle, and a pressed/normal selector
 * that can combine two of them.
 */
package cn.com.fh21.doctor.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/** Builds the plain backgrounds the code draws without resources. */
public class DrawableUtils {

	/** A rounded rectangle filled with fill, with a 1 px stroke line and the given corner radius. */
	public static GradientDrawable createGradientDrawable(int fill, int stroke, int radius) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(fill);
		// Stroke width and corner radius are raw pixels, not dp.
		drawable.setStroke(1, stroke);
		drawable.setCornerRadius(radius);
		return drawable;
	}

	/** normal, or pressed while the view is pressed. */
	public static StateListDrawable createStateListDrawable(Drawable normal, Drawable pressed) {
		StateListDrawable drawable = new StateListDrawable();
		// The pressed state must be added first, because a StateListDrawable uses the first
		// matching set and the empty set matches every state.
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		drawable.addState(new int[] {}, normal);
		return drawable;
	}
}
