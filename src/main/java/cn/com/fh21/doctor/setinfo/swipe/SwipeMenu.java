package cn.com.fh21.doctor.setinfo.swipe;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a row reveals when swiped left, filled in by a SwipeMenuCreator.
 */
public class SwipeMenu {

	private final Context context;
	private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return menuItems;
	}
}
