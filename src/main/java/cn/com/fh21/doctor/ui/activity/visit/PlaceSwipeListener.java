/*
 * Hands the swiped row's position to onPlaceDeleted and ignores index, so any menu item counts as
 * a delete; PlaceSwipeMenuCreator adds only one.
 */
package cn.com.fh21.doctor.ui.activity.visit;

import cn.com.fh21.doctor.setinfo.swipe.SwipeMenu;
import cn.com.fh21.doctor.setinfo.swipe.SwipeMenuListView;

/** The "删除" button of a swiped place row. */
class PlaceSwipeListener implements SwipeMenuListView.OnMenuItemClickListener {

	private final ChooseVisitPlaceActivity activity;

	PlaceSwipeListener(ChooseVisitPlaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		activity.onPlaceDeleted(position);
	}
}
