/*
 * Template for the support-library fragments of the booking tabs. onAttach keeps the activity as
 * context, and onCreateView asks the subclass for its view and stores it in view.
 * onActivityCreated then hands control to initData, so by the time initData runs both view and
 * context are set.
 */
package cn.com.fh21.doctor.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the booking-consult tab fragments (support fragments in BookedConsult's pager). Same
 * contract as BaseFragment: the view from onCreateView_getView is kept in view, and initData
 * runs once the host activity is created.
 */
public abstract class BaseBookedFragment extends Fragment {

	/** The view onCreateView_getView returned. */
	protected View view;

	/** The host activity, set in onAttach. */
	protected Context context;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored as a Context so subclasses can reach resources and start screens, but it is only
		// set once the fragment is attached.
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The container is not passed on, so the subclass inflates without knowing the parent.
		view = onCreateView_getView(inflater);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after super, once the activity's own creation has finished. The saved state is
		// passed through as it came, which is null on a fresh start.
		initData(savedInstanceState);
	}

	/** Inflates the tab's view. */
	public abstract View onCreateView_getView(LayoutInflater inflater);

	/** Binds and fills the view; runs after the view exists and before onResume. */
	public abstract void initData(Bundle savedInstanceState);
}
