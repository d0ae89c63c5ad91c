/*
 * Arranges children in wrapped rows. onMeasure and onLayout walk the visible children with the
 * same wrapping rule: the first sizes the layout, and the second places the children where that
 * sizing assumed. GONE children take no space, and changing a spacing through its setter requests
 * a new layout pass.
 */
package cn.com.fh21.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit,
 * with the given gaps between children and between lines.
 */
public class FlowLayout extends ViewGroup {

	private int horizontalSpacing;
	private int verticalSpacing;

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHorizontalSpacing(int spacing) {
		horizontalSpacing = spacing;
		requestLayout();
	}

	public void setVerticalSpacing(int spacing) {
		verticalSpacing = spacing;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// With no width limit the line never wraps, so all children sit on one line.
		int right = mode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : width - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0, widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// A line breaks only if it already holds a child, so a child wider than the space gets
			// a line of its own rather than leaving an empty line above it. For example, with
			// width 100, no padding, spacing 10 and three children 40 wide, the first two end at
			// 90 and the third would reach 140, so it starts line two.
			if (x > getPaddingLeft() && x + child.getMeasuredWidth() > right) {
				x = getPaddingLeft();
				y += lineHeight + verticalSpacing;
				lineHeight = 0;
			}
			x += child.getMeasuredWidth() + horizontalSpacing;
			// Subtracts the trailing gap, so widest is the right edge of the rightmost child, left
			// padding included.
			widest = Math.max(widest, x - horizontalSpacing);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		// EXACTLY uses the given width, AT_MOST takes the content width capped at the limit, and
		// UNSPECIFIED takes the content width.
		int measuredWidth = mode == MeasureSpec.EXACTLY ? width : Math.min(widest + getPaddingRight(),
				mode == MeasureSpec.AT_MOST ? width : Integer.MAX_VALUE);
		setMeasuredDimension(measuredWidth,
				resolveSize(y + lineHeight + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Must apply the same break rule as onMeasure so children land where the measured height
		// allowed for them.
		int right = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			if (x > getPaddingLeft() && x + child.getMeasuredWidth() > right) {
				x = getPaddingLeft();
				y += lineHeight + verticalSpacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + horizontalSpacing;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
	}
}
