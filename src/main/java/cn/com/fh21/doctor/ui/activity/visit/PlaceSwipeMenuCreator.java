/*
 * Builds one white-titled red button for each swiped row. The swipe list reveals it, and its tap
 * reaches the menu listener as item index 0.
 */
package cn.com.fh21.doctor.ui.activity.visit;

import android.graphics.Color;

import cn.com.fh21.doctor.setinfo.swipe.SwipeMenu;
import cn.com.fh21.doctor.setinfo.swipe.SwipeMenuCreator;
import cn.com.fh21.doctor.setinfo.swipe.SwipeMenuItem;
import cn.com.fh21.doctor.utils.DisplayUtil;

/** The menu a place row reveals when swiped: one "删除" button. */
class PlaceSwipeMenuCreator implements SwipeMenuCreator {

	private final ChooseVisitPlaceActivity activity;

	PlaceSwipeMenuCreator(ChooseVisitPlaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem delete = new SwipeMenuItem(activity);
		delete.setTitle("删除");
		delete.setTitleColor(Color.WHITE);
		delete.setTitleSize(16);
		// setBackground receives the resource id of a platform colour, not a colour value.
		delete.setBackground(android.R.color.holo_red_light);
		// The width is 80 dp converted to pixels for this screen's density, so the button keeps
		// the same physical size across devices.
		delete.setWidth(DisplayUtil.dip2px(80, activity));
		menu.addMenuItem(delete);
	}
}
