package cn.com.fh21.doctor.view.pullrefreshview;

/**
 * 加    载对话框的控制接口
 * 
 * 
 */
public interface ILoadingLayout {

	/**
	 * States a pull-to-refresh header or footer passes through. NONE is the initial value and
	 * RESET means the user is not interacting. LOADING is deprecated and is described as the same
	 * refreshing state as REFRESHING.
	 */
	public enum State {
		/**
		 * Initial state
		 */
		NONE,

		/**
		 * When the UI is in a state which means that user is not interacting
		 * with the Pull-to-Refresh function.
		 */
		RESET,

		/**
		 * When the UI is being dragged by the user, but they haven't released
		 * yet.
		 * 下拉刷新的事件
		 */
		PULL_TO_REFRESH,

		/**
		 * When the UI is being dragged by the user, and they've moved the
		 * pull-able view beyond the defined transition point but they still
		 * haven't released yet. 松开刷新的事件
		 */
		RELEASE_TO_REFRESH,

		/**
		 * When the UI is in a state which means that the UI is updating after
		 * being 'released'.
		 */
		REFRESHING,

		/**
		 * The UI is currently in the <strong>refreshing</strong> state.
		 * 刷新状态
		 */
		@Deprecated
		LOADING,

		/**
		 * 无更多数据的状态
		 */
		NO_MORE_DATA,
	}

	public int getContentSize();

	/**
	 * 设置拖动下拉的回调
	 * 
	 * @param res0to1
	 */
	public void onPull(float res0to1);

	/**
	 * 设置状态
	 * 
	 * @param status
	 */
	public void setState(State status);
	
	
	/**
	 * 获取加载状态
	 * 
	 * @return
	 */
	public ILoadingLayout.State getState();

}
