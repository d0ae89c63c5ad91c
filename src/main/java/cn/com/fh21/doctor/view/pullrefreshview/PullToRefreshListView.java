/*
 * Wraps a plain ListView in the pull-to-refresh base and answers its two readiness checks from the
 * list's scroll position. A pull down may start only at the very top and a pull up only at the
 * very bottom; both may start when the list has no rows. Every constructor also rebuilds the
 * shared float-window manager and parameters from the context it is given.
 */
package cn.com.fh21.doctor.view.pullrefreshview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView. The header and footer live outside the list, so item
 * positions are the adapter's own.
 *
 * wm / wmParams are shared by every instance (each constructor refills them, the last-built list
 * wins). Screens use them to float a small window, such as a page button, over the list.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public static WindowManager wm = null;
	public static WindowManager.LayoutParams wmParams = null;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFloatWindow(context);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// The attributes are not passed on, so the inner list gets default settings.
		return new ListView(context);
	}

	/** The list's adapter, or null when none is set. */
	public ListAdapter getAdapter() {
		return getRefreshableView().getAdapter();
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView list = getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		// No adapter, an empty adapter or no laid-out child leaves nothing to scroll, so the pull
		// is allowed.
		if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
			return true;
		}
		// Example: first visible position 0 with the first child's top at 0 and padding 0 is
		// ready; scrolled by one pixel, the top is -1 and it is not.
		return list.getFirstVisiblePosition() == 0
				&& list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView list = getRefreshableView();
		ListAdapter adapter = list.getAdapter();
		if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0) {
			return true;
		}
		int last = list.getLastVisiblePosition();
		// Example: with 20 rows and row 18 last on screen, a row is still below, so the answer is
		// false.
		if (last < list.getCount() - 1) {
			return false;
		}
		// Children are indexed from the first visible position: with rows 12 to 19 on screen, row
		// 19 is child 7. The list is ready only once that child's bottom sits within the bottom
		// padding.
		View lastChild = list.getChildAt(last - list.getFirstVisiblePosition());
		return lastChild != null
				&& lastChild.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}

	/**
	 * An application window in the screen's window manager (an activity's one carries the window
	 * token), wrap-sized, not focusable and letting touches outside it through.
	 */
	private static void initFloatWindow(Context context) {
		Context base = context;
		// Walks down the wrapper chain to the activity. The loop stops at a base context that is
		// null or itself, so it also ends on a context that wraps itself.
		while (!(base instanceof Activity) && base instanceof ContextWrapper
				&& ((ContextWrapper) base).getBaseContext() != null
				&& ((ContextWrapper) base).getBaseContext() != base) {
			base = ((ContextWrapper) base).getBaseContext();
		}
		if (!(base instanceof Activity)) {
			// With no activity found, the given context's own window manager is used.
			base = context;
		}
		wm = (WindowManager) base.getSystemService(Context.WINDOW_SERVICE);
		wmParams = new WindowManager.LayoutParams();
		wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.x = 0;
		wmParams.y = 0;
	}
}
