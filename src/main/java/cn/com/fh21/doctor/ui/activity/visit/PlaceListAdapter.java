/*
 * Binds each String place to the tv_place_item TextView of the given row layout. A row is inflated
 * only when the list offers no recycled view.
 */
package cn.com.fh21.doctor.ui.activity.visit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.utils.adapter.ListAdapter;

/** The rows of ChooseVisitPlaceActivity: one place name each. */
class PlaceListAdapter extends ListAdapter<String> {

	PlaceListAdapter(ChooseVisitPlaceActivity activity, Context context, int layoutResId, List<String> places) {
		super(context, layoutResId, places);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with the parent and false applies the parent's layout params without
			// attaching the row; the ListView attaches the row itself.
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_place_item)).setText(getItem(position));
		return convertView;
	}
}
