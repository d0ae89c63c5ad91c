/*
 * Builds the swipe menu of each patient row with a single red 移除 item in white 16-size text.
 * PatientSwipeMenuItemListener ignores the item index, so this item is the only action.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import android.graphics.Color;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.setinfo.swipe.SwipeMenu;
import cn.com.fh21.doctor.setinfo.swipe.SwipeMenuCreator;
import cn.com.fh21.doctor.setinfo.swipe.SwipeMenuItem;
import cn.com.fh21.doctor.utils.DisplayUtil;

/** The swipe menu of a patient row: one button that takes the patient out of the group. */
class PatientSwipeMenuCreator implements SwipeMenuCreator {

	private final SinglePatientGrounpDetailsActivity activity;

	PatientSwipeMenuCreator(SinglePatientGrounpDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem remove = new SwipeMenuItem(activity);
		remove.setTitle("移除");
		remove.setTitleColor(Color.WHITE);
		remove.setTitleSize(16);
		remove.setBackground(R.color.red);
		// dip2px turns 80 dp into pixels for the screen density, so the button has the same
		// physical width on every screen.
		remove.setWidth(DisplayUtil.dip2px(80, activity));
		menu.addMenuItem(remove);
	}
}
