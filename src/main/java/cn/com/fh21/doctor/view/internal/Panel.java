/*
 * Keeps one open flag and makes the children's visibility follow it. Before an animation the
 * children are made visible so they can be seen sliding; when it ends they are set to the final
 * state and the listener is told. Without animation, or before the panel has a height, the change
 * and the callback happen at once. The slide moves the whole panel by its own height.
 */
package cn.com.fh21.doctor.view.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * A panel whose children (its content) are shown when open and hidden when closed. Opening
 * with animation slides the content up from the bottom edge, closing slides it down; the
 * listener hears about each change once it is done.
 */
public class Panel extends LinearLayout {

	public interface OnPanelListener {
		void onPanelClosed(Panel panel);

		void onPanelOpened(Panel panel);
	}

	private static final int ANIMATION_DURATION = 500;

	private OnPanelListener panelListener;
	private Interpolator interpolator = new LinearInterpolator();
	/**
	 * Starts closed; onFinishInflate hides any inflated children to match.
	 */
	private boolean open = false;

	public Panel(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		showContent(open);
	}

	public void setOnPanelListener(OnPanelListener listener) {
		panelListener = listener;
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	/**
	 * Opens or closes the panel. Returns false when it already is in that state (nothing
	 * happens then).
	 */
	public boolean setOpen(final boolean open, boolean animate) {
		if (this.open == open) {
			return false;
		}
		// The flag changes at once. During a slide, a second call with the same value returns
		// false, and a call with the opposite value clears the running slide before starting its
		// own.
		this.open = open;
		clearAnimation();
		// The slide distance is the panel's current height. It is 0 before layout, which falls
		// back to the immediate change.
		int distance = getHeight();
		if (!animate || distance <= 0) {
			showContent(open);
			notifyListener();
			return true;
		}
		// The content must be visible during both slides; when closing, it is hidden only in
		// onAnimationEnd.
		showContent(true);
		TranslateAnimation animation = open
				? new TranslateAnimation(0, 0, distance, 0)
				: new TranslateAnimation(0, 0, 0, distance);
		animation.setDuration(ANIMATION_DURATION);
		animation.setInterpolator(interpolator);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation a) {
			}

			@Override
			public void onAnimationRepeat(Animation a) {
			}

			@Override
			public void onAnimationEnd(Animation a) {
				// Reads the field rather than the parameter, so the end state matches the latest
				// setOpen call.
				showContent(Panel.this.open);
				notifyListener();
			}
		});
		startAnimation(animation);
		return true;
	}

	private void showContent(boolean show) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	private void notifyListener() {
		if (panelListener == null) {
			return;
		}
		if (open) {
			panelListener.onPanelOpened(this);
		} else {
			panelListener.onPanelClosed(this);
		}
	}
}
