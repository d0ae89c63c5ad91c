/*
 * Overrides only the factory that PullToRefreshBase's constructor calls, so the refreshable view
 * becomes a SwipeMenuListView built from the context alone.
 */
package cn.com.fh21.doctor.view.pullrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import cn.com.fh21.doctor.setinfo.swipe.SwipeMenuListView;

/**
 * A PullToRefreshListView whose list is a SwipeMenuListView, so its rows can be swiped left to
 * show a menu (callers cast getRefreshableView() to SwipeMenuListView).
 */
public class LeftScrollerDeletPullToRefreshListView extends PullToRefreshListView {

	public LeftScrollerDeletPullToRefreshListView(Context context) {
		this(context, null);
	}

	public LeftScrollerDeletPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// This runs from the super constructor before this class's own initialisation, so it must
		// not rely on instance fields.
		return new SwipeMenuListView(context);
	}
}
