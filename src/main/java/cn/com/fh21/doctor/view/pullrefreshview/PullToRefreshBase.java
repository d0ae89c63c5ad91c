/*
 * Places one child view between a header and a footer laid out outside the visible area, and
 * reveals them by scrolling this container itself: negative scrollY shows the header, positive
 * shows the footer. The first move beyond the touch slop decides whether a pull starts. The offset
 * then follows the finger at half speed and updates the header or footer state. On release the
 * view either settles at the header or footer height and calls the listener, or scrolls back to
 * zero. The layouts' states double as the refreshing flags, so each refresh must end with its
 * matching complete method.
 */
package cn.com.fh21.doctor.view.pullrefreshview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A container filled by a refreshable view (see createRefreshableView), with a loading header
 * just above it and a loading footer just below it, out of sight. Pulling down at the top shows
 * the header and, once pulled past its height and released, starts a refresh
 * (onPullDownToRefresh); pulling up at the bottom does the same with the footer
 * (onPullUpToRefresh). The caller ends each with onPullDownRefreshComplete /
 * onPullUpRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

	/**
	 * Told when the user (or doPullRefreshing) asks for a refresh from the top or more rows from
	 * the bottom.
	 */
	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The pull distance is divided by this, so the header follows the finger at half speed. */
	private static final float FRICTION = 2.0f;
	private static final int SCROLL_DURATION = 250;

	/**
	 * Which pull the current gesture drives. It is PULL_NONE until checkPullStart picks one, and
	 * it is reset on every down and on release.
	 */
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private final LoadingLayout headerLayout;
	private final LoadingLayout footerLayout;
	private final T refreshableView;
	/**
	 * One animator serves every scroll; each new scroll stops the previous one first.
	 */
	private final ScrollAnimator scrollAnimator = new ScrollAnimator();
	private final int touchSlop;

	private OnRefreshListener<T> refreshListener;
	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = false;
	/**
	 * Checked before a pull-up starts; setHasMoreData(false) blocks loading until it is set back
	 * to true.
	 */
	private boolean hasMoreData = true;

	/**
	 * Refreshed on every measure. These are also the scroll targets for showing the header or
	 * footer and the pull distance needed to reach the release state.
	 */
	private int headerHeight;
	private int footerHeight;
	private int pullMode = PULL_NONE;
	/**
	 * downY is where the finger went down and is compared against the touch slop. startY is where
	 * the pull actually began, so the slop distance is not added to the offset.
	 */
	private float downY;
	private float startY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		headerLayout = new LoadingLayout(context, true);
		footerLayout = new LoadingLayout(context, false);
		// Called from this constructor, so a subclass's override runs before that subclass's own
		// fields are initialised.
		refreshableView = createRefreshableView(context, attrs);

		addView(headerLayout);
		addView(refreshableView);
		addView(footerLayout);
	}

	/** Builds the view the user scrolls (a ListView for PullToRefreshListView). */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view shows its first row at the top, so a pull down may start. */
	protected abstract boolean isReadyForPullDown();

	/** Whether the refreshable view shows its last row at the bottom, so a pull up may start. */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		refreshListener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public boolean isPullRefreshEnabled() {
		return pullRefreshEnabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public boolean isPullLoadEnabled() {
		return pullLoadEnabled;
	}

	/**
	 * false puts the footer in its "no more data" state; pulling up then asks for nothing.
	 */
	public void setHasMoreData(boolean hasMore) {
		hasMoreData = hasMore;
		// A running load keeps its REFRESHING state, and onPullUpRefreshComplete applies the new
		// value when it runs.
		if (!footerLayout.isBusy()) {
			footerLayout.setState(hasMore ? ILoadingLayout.State.RESET
					: ILoadingLayout.State.NO_MORE_DATA);
		}
	}

	/** The "last updated" text under the header's hint; empty hides it. */
	public void setLastUpdatedLabel(CharSequence label) {
		headerLayout.setLastUpdatedLabel(label);
	}

	/** true while a pull-down refresh runs (from the user or doPullRefreshing) until completed. */
	public boolean isPullRefreshing() {
		// Busy means REFRESHING or LOADING, so the layouts' states are the only record that a
		// refresh is running.
		return headerLayout.isBusy();
	}

	/** true while a pull-up load runs until onPullUpRefreshComplete. */
	public boolean isPullLoading() {
		return footerLayout.isBusy();
	}

	/**
	 * Starts a pull-down refresh as if the user had pulled, after delayMillis: shows the header
	 * in its refreshing state and calls onPullDownToRefresh. Nothing happens while a refresh is
	 * already running.
	 */
	public void doPullRefreshing(final boolean smoothScroll, final long delayMillis) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				// Checked when the runnable runs rather than when it is posted, so a refresh that
				// starts during the delay takes precedence.
				if (isPullRefreshing() || isPullLoading()) {
					return;
				}
				scrollToY(-headerHeight, smoothScroll);
				startRefreshing();
			}
		}, delayMillis);
	}

	/** Ends a pull-down refresh: the header goes back out of sight. */
	public void onPullDownRefreshComplete() {
		if (isPullRefreshing()) {
			// RESET comes before the scroll back, so isPullRefreshing turns false at once and a
			// new pull can start while the header is still sliding away.
			headerLayout.setState(ILoadingLayout.State.RESET);
			scrollToY(0, true);
		}
	}

	/** Ends a pull-up load: the footer goes back out of sight. */
	public void onPullUpRefreshComplete() {
		if (isPullLoading()) {
			// Returns to RESET or to the no-more-data state, depending on the latest
			// setHasMoreData.
			footerLayout.setState(hasMoreData ? ILoadingLayout.State.RESET
					: ILoadingLayout.State.NO_MORE_DATA);
			scrollToY(0, true);
		}
	}

	private void startRefreshing() {
		// The state is set before the listener runs, so a listener that completes synchronously
		// finds isPullRefreshing true and its complete call takes effect.
		headerLayout.setState(ILoadingLayout.State.REFRESHING);
		if (refreshListener != null) {
			refreshListener.onPullDownToRefresh(this);
		}
	}

	private void startLoading() {
		footerLayout.setState(ILoadingLayout.State.REFRESHING);
		if (refreshListener != null) {
			refreshListener.onPullUpToRefresh(this);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		// Header and footer are measured with an unspecified height, so they take their natural
		// height whatever this view's own height spec is.
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		headerLayout.measure(childWidth, unspecified);
		footerLayout.measure(childWidth, unspecified);
		headerHeight = headerLayout.getMeasuredHeight();
		footerHeight = footerLayout.getMeasuredHeight();
		int height;
		// With an unspecified height, as inside a ScrollView, this view wraps the refreshable
		// view. Otherwise it takes the given size exactly, even under AT_MOST, and forces the
		// child to the same height.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			refreshableView.measure(childWidth, unspecified);
			height = refreshableView.getMeasuredHeight();
		} else {
			height = MeasureSpec.getSize(heightMeasureSpec);
			refreshableView.measure(childWidth,
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	/**
	 * The refreshable view fills this view; the header sits right above it and the footer right
	 * below, so scrolling to -headerHeight shows the header and to +footerHeight the footer.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		// The header occupies [-headerHeight, 0) and the footer [height, height + footerHeight);
		// with a 120px header, scrollY -120 shows the whole header.
		headerLayout.layout(0, -headerHeight, width, 0);
		refreshableView.layout(0, 0, width, height);
		footerLayout.layout(0, height, width, height + footerHeight);
	}

	private void scrollToY(int y, boolean smooth) {
		// Stops any unfinished smooth scroll, so the new target replaces it.
		scrollAnimator.stop();
		if (smooth) {
			// Starts from the current scroll position, so an interrupted settle continues from
			// wherever it stopped.
			scrollAnimator.start(getScrollY(), y);
		} else {
			scrollTo(0, y);
		}
	}

	/** Moves the scroll position to a target over SCROLL_DURATION, one step per frame. */
	private class ScrollAnimator implements Runnable {

		private final Interpolator interpolator = new DecelerateInterpolator();
		private int from;
		private int to;
		private long startTime;
		private boolean running;

		void start(int from, int to) {
			this.from = from;
			this.to = to;
			startTime = AnimationUtils.currentAnimationTimeMillis();
			running = true;
			post(this);
		}

		void stop() {
			running = false;
			removeCallbacks(this);
		}

		@Override
		public void run() {
			// stop clears this flag as well as removing the callback, so a frame that is already
			// queued does nothing.
			if (!running) {
				return;
			}
			long elapsed = AnimationUtils.currentAnimationTimeMillis() - startTime;
			// For example, 125 ms into 250 ms gives fraction 0.5, which the decelerate curve maps
			// to 0.75, so a scroll from -120 to 0 stands at -30.
			float fraction = Math.min(1f, (float) elapsed / SCROLL_DURATION);
			scrollTo(0, from + Math.round((to - from) * interpolator.getInterpolation(fraction)));
			if (fraction < 1f) {
				postOnAnimation(this);
			} else {
				running = false;
			}
		}
	}

	/**
	 * A pull down needs a downward move, refresh enabled, no refresh or load running, and the
	 * child at its top; a pull up also needs hasMoreData.
	 */
	private boolean canStartPullDown(float dy) {
		return dy > 0 && pullRefreshEnabled && !isPullRefreshing() && !isPullLoading()
				&& isReadyForPullDown();
	}

	private boolean canStartPullUp(float dy) {
		return dy < 0 && pullLoadEnabled && hasMoreData && !isPullRefreshing()
				&& !isPullLoading() && isReadyForPullUp();
	}

	/** Decides, from a move of dy since the finger went down, whether a pull starts. */
	private boolean checkPullStart(float y) {
		float dy = y - downY;
		// Once a pull is chosen it lasts for the rest of the gesture. Moves within the touch slop
		// decide nothing yet, so taps and small jitters reach the child.
		if (pullMode != PULL_NONE || Math.abs(dy) <= touchSlop) {
			return pullMode != PULL_NONE;
		}
		// Pull down is tried first. A move that qualifies for neither leaves pullMode unchanged
		// and is checked again on the next move.
		if (canStartPullDown(dy)) {
			pullMode = PULL_DOWN;
		} else if (canStartPullUp(dy)) {
			pullMode = PULL_UP;
		}
		if (pullMode != PULL_NONE) {
			// The pull starts here, so the slop distance is not counted, and any settle scroll
			// still running is stopped so it does not fight the finger.
			startY = y;
			scrollAnimator.stop();
		}
		return pullMode != PULL_NONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The down is never intercepted, so the refreshable view keeps the gesture until a
			// pull is detected.
			downY = ev.getY();
			pullMode = PULL_NONE;
			return false;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the rest of the gesture away from the child, and later events
			// come to onTouchEvent.
			return checkPullStart(ev.getY());
		default:
			return pullMode != PULL_NONE;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached only when the refreshable view did not take the touch (e.g. disabled).
			downY = ev.getY();
			pullMode = PULL_NONE;
			// The gesture is claimed only if some pull is enabled; returning false drops the rest
			// of it.
			return pullRefreshEnabled || pullLoadEnabled;
		case MotionEvent.ACTION_MOVE:
			if (!checkPullStart(ev.getY())) {
				return true;
			}
			if (pullMode == PULL_DOWN) {
				// Finger travel from startY is divided by FRICTION and clamped at 0, so moving
				// back above the start keeps the header hidden instead of showing the footer. For
				// example, 300px of travel scrolls to -150.
				int offset = (int) (Math.max(0, ev.getY() - startY) / FRICTION);
				scrollTo(0, -offset);
				pullProgress(headerLayout, offset, headerHeight);
			} else {
				int offset = (int) (Math.max(0, startY - ev.getY()) / FRICTION);
				scrollTo(0, offset);
				pullProgress(footerLayout, offset, footerHeight);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a real ACTION_UP can start a refresh; a cancel always settles back.
			finishPull(ev.getActionMasked() == MotionEvent.ACTION_UP);
			return true;
		default:
			return true;
		}
	}

	private void pullProgress(LoadingLayout layout, int offset, int size) {
		// The fraction is offset / size, or 0 when the layout has no height yet; onPull caps it at
		// 1 for the rotation.
		layout.onPull(size > 0 ? (float) offset / size : 0);
		// The offset must be strictly past the full height. With a 120px header, offset 120 still
		// shows the pull hint and 121 shows the release hint.
		layout.setState(offset > size ? ILoadingLayout.State.RELEASE_TO_REFRESH
				: ILoadingLayout.State.PULL_TO_REFRESH);
	}

	private void finishPull(boolean released) {
		int mode = pullMode;
		pullMode = PULL_NONE;
		if (mode == PULL_DOWN) {
			// The state set on the last move decides. Scrolling to -headerHeight keeps the whole
			// header visible while it refreshes.
			if (released && headerLayout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
				scrollToY(-headerHeight, true);
				startRefreshing();
			} else {
				headerLayout.setState(ILoadingLayout.State.RESET);
				scrollToY(0, true);
			}
		} else if (mode == PULL_UP) {
			if (released && footerLayout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH) {
				scrollToY(footerHeight, true);
				startLoading();
			} else {
				footerLayout.setState(ILoadingLayout.State.RESET);
				scrollToY(0, true);
			}
		}
	}

	/**
	 * The header or footer: a spinning image, a hint that follows the state and (header only)
	 * the last-updated label.
	 */
	private static class LoadingLayout extends LinearLayout implements ILoadingLayout {

		private final boolean header;
		private final ImageView image;
		private final TextView hint;
		private final TextView timeLabel;
		/**
		 * Starts at NONE so the constructor's setState(RESET) is not skipped as a repeat and sets
		 * the first hint.
		 */
		private State state = State.NONE;

		LoadingLayout(Context context, boolean header) {
			super(context);
			this.header = header;
			setOrientation(LinearLayout.HORIZONTAL);
			setGravity(Gravity.CENTER);
			int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
			setPadding(pad, pad, pad, pad);

			image = new ImageView(context);
			image.setImageResource(android.R.drawable.ic_popup_sync);
			addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.setGravity(Gravity.CENTER_HORIZONTAL);
			hint = new TextView(context);
			hint.setTextColor(Color.GRAY);
			texts.addView(hint);
			timeLabel = new TextView(context);
			timeLabel.setTextColor(Color.GRAY);
			timeLabel.setTextSize(12);
			timeLabel.setVisibility(View.GONE);
			texts.addView(timeLabel);
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			textParams.leftMargin = pad;
			addView(texts, textParams);
			setState(State.RESET);
		}

		boolean isBusy() {
			// Both REFRESHING and LOADING count as busy, although this file only ever sets
			// REFRESHING.
			return state == State.REFRESHING || state == State.LOADING;
		}

		void setLastUpdatedLabel(CharSequence label) {
			timeLabel.setText(label);
			timeLabel.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
		}

		@Override
		public int getContentSize() {
			int height = getMeasuredHeight();
			if (height <= 0) {
				int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				height = getMeasuredHeight();
			}
			return height;
		}

		@Override
		public void onPull(float res0to1) {
			if (!isBusy()) {
				// Full pull turns the image half a turn, so half the height turns it 90 degrees.
				// Pulls are ignored while busy, so they do not disturb the loading display.
				image.setRotation(Math.min(res0to1, 1f) * 180f);
			}
		}

		@Override
		public void setState(State status) {
			// Repeats are ignored, so calling this on every move does work only when the state
			// changes, and a running loading display is not restarted.
			if (status == state) {
				return;
			}
			state = status;
			image.clearAnimation();
			image.setRotation(0);
			// The image is hidden only for NO_MORE_DATA; every other state shows it again with its
			// rotation cleared.
			image.setVisibility(status == State.NO_MORE_DATA ? View.GONE : View.VISIBLE);
			switch (status) {
			case PULL_TO_REFRESH:
			case RESET:
			case NONE:
				hint.setText(header ? "下拉可以刷新" : "上拉加载更多");
				break;
			case RELEASE_TO_REFRESH:
				hint.setText(header ? "松开后刷新" : "松开后加载");
				break;
			case REFRESHING:
			case LOADING:
				hint.setText(header ? "正在刷新..." : "正在加载...");
				// The image is passed to LoadingImage.show only in the busy states; the
				// clearAnimation above removes any animation on it when the state leaves them.
				LoadingImage.show(getContext(), image);
				break;
			case NO_MORE_DATA:
				hint.setText("没有更多数据了");
				break;
			}
		}

		@Override
		public State getState() {
			return state;
		}
	}
}
