/*
 * Template for the framework fragments of the main screens, with the same three steps as the
 * booking base but built on android.app.Fragment. onAttach stores the activity, and onCreateView
 * delegates to the subclass and keeps the result in view. onActivityCreated calls initData last,
 * so both fields are usable there.
 */
package cn.com.fh21.doctor.base.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the main-screen fragments (framework fragments, shown by the activities'
 * getFragmentManager()). A subclass builds its view in onCreateView_getView and loads its
 * content in initData, which runs once the host activity is created.
 */
public abstract class BaseFragment extends Fragment {

	/** The view onCreateView_getView returned. */
	protected View view;

	/** The host activity, set in onAttach. */
	protected Context context;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The container and saved state are not handed to the subclass; only the inflater is.
		view = onCreateView_getView(inflater);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Called after super, so the host activity's creation is complete. savedInstanceState is
		// null unless the fragment is being restored.
		initData(savedInstanceState);
	}

	/** Inflates (and may bind) the fragment's view. */
	public abstract View onCreateView_getView(LayoutInflater inflater);

	/** Fills the view; runs after the view exists and before onResume. */
	public abstract void initData(Bundle savedInstanceState);
}
