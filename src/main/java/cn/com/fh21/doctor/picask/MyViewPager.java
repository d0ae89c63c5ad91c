package cn.com.fh21.doctor.picask;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that does not page on a swipe. Its host switches pages only with setCurrentItem
 * (from its tab buttons), so a swipe would leave the tabs out of step with the page shown.
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Touches go to the page's own views (lists, buttons) and never start a drag here.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public void setCurrentItem(int item) {
		// No slide animation between tabs.
		super.setCurrentItem(item, false);
	}
}
