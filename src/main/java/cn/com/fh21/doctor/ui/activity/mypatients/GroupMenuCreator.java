/*
 * Builds the swipe menu for each row of the group list on CheckAndCreatePatientGroups: a single
 * delete item with white 16-size title on the red colour.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import android.graphics.Color;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.setinfo.swipe.SwipeMenu;
import cn.com.fh21.doctor.setinfo.swipe.SwipeMenuCreator;
import cn.com.fh21.doctor.setinfo.swipe.SwipeMenuItem;
import cn.com.fh21.doctor.utils.DisplayUtil;

/** The swipe menu of a group row: one delete button. */
class GroupMenuCreator implements SwipeMenuCreator {

	private final CheckAndCreatePatientGroups activity;

	GroupMenuCreator(CheckAndCreatePatientGroups activity) {
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem delete = new SwipeMenuItem(activity);
		delete.setTitle("删除");
		delete.setTitleColor(Color.WHITE);
		delete.setTitleSize(16);
		delete.setBackground(R.color.red);
		// 80 dp is converted to pixels so the button has the same physical width on any screen
		// density.
		delete.setWidth(DisplayUtil.dip2px(80, activity));
		menu.addMenuItem(delete);
	}
}
