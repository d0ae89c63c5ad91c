/*
 * Extends ListView with three touch-driven features that share one onTouchEvent. A header's height
 * follows a downward drag at the top and starts a refresh if released tall enough. A footer's
 * bottom margin follows an upward drag at the end and starts a load-more past a threshold. When
 * the list is deletable, a leftward swipe opens a row. Releases ease the header and footer back
 * through one ScrollBack runnable. The caller ends work with stopRefresh or stopLoadMore, and
 * until then further pulls do not fire again. isSlide and itemView are static, so every instance
 * shares one open row.
 */
package cn.com.fh21.doctor.view.superxlistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.fh21.doctor.R;

/**
 * A ListView with a pull-down refresh header and a load-more footer, and (when deletable) a
 * swipe-left on a row that opens its delete function.
 *
 * The header is a list header view, so row positions are one ahead of the adapter's. The
 * footer is a list footer view. A row is opened by hiding its R.id.tv_coating view, which
 * uncovers its R.id.tv_functions; a tap on that area then calls RemoveListener.removeItem with
 * the row's list position. isSlide and itemView describe the open row; the caller closes it
 * again (isSlide = false, coating shown) when it handles the removal.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public interface RemoveListener {
		void removeItem(int position);
	}

	/** Whether a row is swiped open. */
	public static boolean isSlide = false;
	/** The row last swiped open. */
	public static View itemView;

	/**
	 * The drag is divided by this: a 90 px finger move changes the header or footer by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	private static final int SCROLL_DURATION = 300;
	/** Pull up further than this (px) and release to load more. */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	private static final int SCROLL_HEADER = 1;
	private static final int SCROLL_FOOTER = 2;

	private IXListViewListener listViewListener;
	private RemoveListener removeListener;
	private boolean deletable = false;

	/**
	 * The minimum finger travel before a move counts as a swipe, read once in each constructor.
	 */
	private final int touchSlop;
	private final ScrollBack scrollBack = new ScrollBack();

	private HeaderView header;
	private FooterView footer;
	private boolean enablePullRefresh = true;
	private boolean pullRefreshing = false;
	private boolean enablePullLoad = false;
	private boolean pullLoading = false;

	private float lastY = -1;
	private float downX;
	private float downY;
	/**
	 * The list position under the finger at ACTION_DOWN, header included; INVALID_POSITION when no
	 * row is there.
	 */
	private int slidePosition = INVALID_POSITION;
	/**
	 * True once the current gesture has become a row swipe; it keeps the pull code out of that
	 * gesture.
	 */
	private boolean swiping = false;
	/** The gesture is used up (it opened, closed or acted on an open row). */
	private boolean consumed = false;

	public XListView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		init(context);
	}

	private void init(Context context) {
		// Neither is a selectable row, so taps on them never reach the item click listener.
		header = new HeaderView(context);
		addHeaderView(header, null, false);
		footer = new FooterView(context);
		addFooterView(footer, null, false);
		// The footer takes no space until setPullLoadEnable(true).
		footer.setContentVisible(false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		listViewListener = listener;
	}

	public void setRemoveListener(RemoveListener listener) {
		removeListener = listener;
	}

	/** Whether a swipe-left on a row may open its delete function. */
	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
		if (!deletable) {
			// Closing here keeps an open row from lingering once deletion is switched off.
			closeSlide();
		}
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		// Only the content is hidden; the header still folds away, and the touch code does not
		// grow it while pull refresh is disabled.
		header.setContentVisible(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (enable) {
			pullLoading = false;
			footer.setState(FooterView.STATE_NORMAL);
			footer.setContentVisible(true);
			// A tap on the footer loads more just as a pull past the threshold does, with the same
			// guard against a second load.
			footer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		} else {
			footer.setContentVisible(false);
			footer.setOnClickListener(null);
		}
	}

	/** Ends a refresh: the header folds away. */
	public void stopRefresh() {
		// Only acts during a refresh. pullRefreshing is already false when the reset runs, so the
		// header eases to zero.
		if (pullRefreshing) {
			pullRefreshing = false;
			header.setState(HeaderView.STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	/** Ends a load-more: the footer shows its normal hint again. */
	public void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
			footer.setState(FooterView.STATE_NORMAL);
		}
	}

	/** The "last updated" text in the header. */
	public void setRefreshTime(String time) {
		header.setTime(time);
	}

	private void startLoadMore() {
		// Drops repeated triggers while a load is running or loading is off.
		if (pullLoading || !enablePullLoad) {
			return;
		}
		pullLoading = true;
		footer.setState(FooterView.STATE_LOADING);
		if (listViewListener != null) {
			listViewListener.onLoadMore();
		}
	}

	private void updateHeaderHeight(float delta) {
		header.setVisibleHeight((int) delta + header.getVisibleHeight());
		if (enablePullRefresh && !pullRefreshing) {
			// Ready once the box is taller than its content, the same test the release uses to
			// start a refresh.
			header.setState(header.getVisibleHeight() > header.getContentHeight()
					? HeaderView.STATE_READY : HeaderView.STATE_NORMAL);
		}
		// Keeps the list pinned to its header while the header's height changes.
		setSelection(0);
	}

	/** Folds the header away, or back to its full height while refreshing. */
	private void resetHeaderHeight() {
		int height = header.getVisibleHeight();
		if (height == 0) {
			return;
		}
		// While refreshing, a header at or below its content height is left as it is, and a taller
		// one eases back to the content height. Example: refreshing at 150 with content 100 eases
		// to 100; not refreshing, it eases to 0.
		if (pullRefreshing && height <= header.getContentHeight()) {
			return;
		}
		int finalHeight = pullRefreshing ? header.getContentHeight() : 0;
		scrollBack.start(SCROLL_HEADER, height, finalHeight);
	}

	private void updateFooterHeight(float delta) {
		// Example: a margin of 40 plus a 15 px pull gives 55, above PULL_LOAD_MORE_DELTA, so the
		// hint turns to ready. The margin never goes below zero.
		int height = footer.getBottomMargin() + (int) delta;
		if (enablePullLoad && !pullLoading) {
			footer.setState(height > PULL_LOAD_MORE_DELTA ? FooterView.STATE_READY
					: FooterView.STATE_NORMAL);
		}
		footer.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = footer.getBottomMargin();
		if (bottomMargin > 0) {
			scrollBack.start(SCROLL_FOOTER, bottomMargin, 0);
		}
	}

	/** Eases the header height or the footer margin back to a value, one step per frame. */
	private class ScrollBack implements Runnable {

		private int target;
		private int from;
		private int to;
		private long startTime;

		void start(int target, int from, int to) {
			// One runnable serves both header and footer, so starting one ease drops any pending
			// step of the other.
			removeCallbacks(this);
			this.target = target;
			this.from = from;
			this.to = to;
			startTime = AnimationUtils.currentAnimationTimeMillis();
			post(this);
		}

		@Override
		public void run() {
			long elapsed = AnimationUtils.currentAnimationTimeMillis() - startTime;
			float fraction = Math.min(1f, (float) elapsed / SCROLL_DURATION);
			// Linear over SCROLL_DURATION. Example: easing from 120 to 0, after 150 ms the
			// fraction is 0.5 and the value 60; at 300 ms or later it is exactly 0 and no further
			// frame is posted.
			int value = from + Math.round((to - from) * fraction);
			if (target == SCROLL_HEADER) {
				header.setVisibleHeight(value);
			} else {
				footer.setBottomMargin(value);
			}
			if (fraction < 1f) {
				postOnAnimation(this);
			}
		}
	}

	// ---- swipe to delete ----

	private boolean isDataPosition(int position) {
		// Excludes the header at position 0 and the footer at the end. Example: with 10 adapter
		// rows the count is 12 and the data rows are 1 to 10.
		return position != INVALID_POSITION && position >= getHeaderViewsCount()
				&& position < getCount() - getFooterViewsCount();
	}

	private View rowAt(int position) {
		// Children exist only for visible rows, so this is null for a row scrolled off screen.
		return getChildAt(position - getFirstVisiblePosition());
	}

	private void openSlide(View row) {
		View coating = row.findViewById(R.id.tv_coating);
		if (coating != null) {
			coating.setVisibility(View.GONE);
		}
		itemView = row;
		isSlide = true;
	}

	private void closeSlide() {
		if (isSlide && itemView != null) {
			View coating = itemView.findViewById(R.id.tv_coating);
			if (coating != null) {
				coating.setVisibility(View.VISIBLE);
			}
		}
		// Cleared even when itemView is null, so the flag cannot stay set.
		isSlide = false;
	}

	/** Whether (x, y) in list coordinates falls on the open row's function view. */
	private boolean hitsFunctions(float x, float y) {
		// A row no longer attached to this list, recycled away or held by another list through the
		// static field, is never hit.
		if (itemView == null || itemView.getParent() != this) {
			return false;
		}
		View functions = itemView.findViewById(R.id.tv_functions);
		View target = functions != null ? functions : itemView;
		Rect rect = new Rect();
		target.getDrawingRect(rect);
		// Converts the view's own rectangle into list coordinates so it matches a touch point from
		// getX and getY.
		offsetDescendantRectToMyCoords(target, rect);
		return rect.contains((int) x, (int) y);
	}

	private MotionEvent cancelled(MotionEvent ev) {
		// A copy of the event turned into a cancel, so the ListView drops its press and scroll
		// tracking for this gesture.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		return cancel;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && isSlide) {
			// Any touch while a row is open goes to this list: a tap on its functions removes,
			// anything else closes it.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// -1 marks that no gesture is in progress; it is set here too when the first event seen is
		// not ACTION_DOWN.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Stops an easing header or footer, so the finger takes over from its current height.
			removeCallbacks(scrollBack);
			lastY = ev.getRawY();
			downX = ev.getX();
			downY = ev.getY();
			slidePosition = pointToPosition((int) downX, (int) downY);
			swiping = false;
			consumed = false;
			if (isSlide) {
				// The whole gesture goes to the open row. ACTION_DOWN closes the row unless it
				// lands on the function area. Returning true keeps the ListView from starting a
				// press or scroll.
				consumed = true;
				if (!hitsFunctions(downX, downY)) {
					closeSlide();
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (consumed) {
				return true;
			}
			// Raw screen coordinates give the step since the last move.
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			// Example: with a 16 px slop, dx = -20 and dy = 5 start a swipe. dx = -20 with dy = 30
			// does not, and neither does any rightward move.
			if (deletable && !swiping && isDataPosition(slidePosition) && dx < -touchSlop
					&& Math.abs(dx) > Math.abs(dy)) {
				swiping = true;
			}
			if (swiping) {
				View row = rowAt(slidePosition);
				if (row != null) {
					// Runs again on every move of the swipe; opening a row twice just hides the
					// coating again.
					openSlide(row);
				}
				consumed = true;
				// The list already saw ACTION_DOWN, so it gets a cancel to end its own handling.
				super.onTouchEvent(cancelled(ev));
				return true;
			}
			if (getFirstVisiblePosition() == 0
					&& (header.getVisibleHeight() > 0 || deltaY > 0)) {
				if (enablePullRefresh) {
					updateHeaderHeight(deltaY / OFFSET_RADIO);
				}
			} else if (getLastVisiblePosition() == getCount() - 1
					&& (footer.getBottomMargin() > 0 || deltaY < 0)) {
				if (enablePullLoad) {
					// Upward moves give a negative deltaY, so the sign is flipped to grow the
					// margin.
					updateFooterHeight(-deltaY / OFFSET_RADIO);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (consumed) {
				consumed = false;
				// Removal needs a tap, not a swipe. The gesture must not be the one that opened
				// the row, must stay within the slop on both axes and must end on the function
				// area. The position passed is the list position, one ahead of the adapter's.
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && isSlide && !swiping
						&& hitsFunctions(ev.getX(), ev.getY())
						&& Math.abs(ev.getX() - downX) <= touchSlop
						&& Math.abs(ev.getY() - downY) <= touchSlop
						&& removeListener != null) {
					removeListener.removeItem(getPositionForView(itemView));
				}
				swiping = false;
				return true;
			}
			if (getFirstVisiblePosition() == 0) {
				// A release with the header taller than its content starts a refresh; every
				// release then eases the header back.
				if (enablePullRefresh && !pullRefreshing
						&& header.getVisibleHeight() > header.getContentHeight()) {
					pullRefreshing = true;
					header.setState(HeaderView.STATE_REFRESHING);
					if (listViewListener != null) {
						listViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == getCount() - 1) {
				// The footer margin must be past PULL_LOAD_MORE_DELTA, 50 px, at release.
				if (enablePullLoad && footer.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// Events not consumed above still reach the ListView for normal scrolling and clicks.
		return super.onTouchEvent(ev);
	}

	/**
	 * The refresh header: a box whose height follows the pull, showing the bottom of its content
	 * (a hint, the last update time and a progress spinner while refreshing).
	 */
	private static class HeaderView extends LinearLayout {

		static final int STATE_NORMAL = 0;
		static final int STATE_READY = 1;
		static final int STATE_REFRESHING = 2;

		private final LinearLayout box;
		private final LinearLayout content;
		private final TextView hint;
		private final TextView time;
		private final ProgressBar progress;
		/**
		 * -1 matches no state, so the first setState call always applies its text.
		 */
		private int state = -1;

		HeaderView(Context context) {
			super(context);
			box = new LinearLayout(context);
			// Bottom gravity keeps the content's bottom edge showing while the box is shorter than
			// the content.
			box.setGravity(Gravity.BOTTOM);
			int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
			content = new LinearLayout(context);
			content.setOrientation(LinearLayout.HORIZONTAL);
			content.setGravity(Gravity.CENTER);
			content.setPadding(pad, pad, pad, pad);
			progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			content.addView(progress);
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.setGravity(Gravity.CENTER_HORIZONTAL);
			hint = new TextView(context);
			hint.setTextColor(Color.GRAY);
			texts.addView(hint);
			time = new TextView(context);
			time.setTextColor(Color.GRAY);
			time.setTextSize(12);
			time.setVisibility(View.GONE);
			texts.addView(time);
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			textParams.leftMargin = pad;
			content.addView(texts, textParams);
			box.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// The list measures a header of any height unbounded, so the pull height is set on
			// the inner box, which the header wraps.
			addView(box, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
			setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			setState(STATE_NORMAL);
		}

		void setContentVisible(boolean visible) {
			content.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}

		void setState(int newState) {
			// Skips redundant text and visibility updates, since a drag reports the state again on
			// every move.
			if (newState == state) {
				return;
			}
			state = newState;
			progress.setVisibility(newState == STATE_REFRESHING ? View.VISIBLE : View.GONE);
			switch (newState) {
			case STATE_READY:
				hint.setText("松开刷新数据");
				break;
			case STATE_REFRESHING:
				hint.setText("正在加载...");
				break;
			default:
				hint.setText("下拉刷新");
				break;
			}
		}

		void setTime(String text) {
			time.setText(text);
			time.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		}

		int getContentHeight() {
			int height = content.getHeight();
			// Before layout the content has no height yet, so it is measured without limits to get
			// the pull threshold.
			if (height <= 0) {
				content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				height = content.getMeasuredHeight();
			}
			return height;
		}

		void setVisibleHeight(int height) {
			ViewGroup.LayoutParams lp = box.getLayoutParams();
			// Negative heights from an upward drag are clamped to zero.
			lp.height = Math.max(0, height);
			box.setLayoutParams(lp);
		}

		int getVisibleHeight() {
			return box.getLayoutParams().height;
		}
	}

	/**
	 * The load-more footer: a hint and a spinner. Pulling up past the bottom raises it by a
	 * bottom margin.
	 */
	private static class FooterView extends LinearLayout {

		static final int STATE_NORMAL = 0;
		static final int STATE_READY = 1;
		static final int STATE_LOADING = 2;

		private final LinearLayout content;
		private final TextView hint;
		private final ProgressBar progress;

		FooterView(Context context) {
			super(context);
			int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
			content = new LinearLayout(context);
			content.setOrientation(LinearLayout.HORIZONTAL);
			content.setGravity(Gravity.CENTER);
			content.setPadding(pad, pad, pad, pad);
			progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			content.addView(progress);
			hint = new TextView(context);
			hint.setTextColor(Color.GRAY);
			content.addView(hint);
			addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			setState(STATE_NORMAL);
		}

		void setContentVisible(boolean visible) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
			// Zero height together with GONE makes the hidden footer take no room at the end of
			// the list.
			lp.height = visible ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
			content.setLayoutParams(lp);
			content.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

		void setState(int state) {
			progress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
			switch (state) {
			case STATE_READY:
				hint.setText("松开载入更多");
				break;
			case STATE_LOADING:
				hint.setText("正在加载...");
				break;
			default:
				hint.setText("查看更多");
				break;
			}
		}

		void setBottomMargin(int height) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
			// Clamped like the header: a negative margin becomes zero.
			lp.bottomMargin = Math.max(0, height);
			content.setLayoutParams(lp);
		}

		int getBottomMargin() {
			return ((LinearLayout.LayoutParams) content.getLayoutParams()).bottomMargin;
		}
	}
}
