/*
 * Forwards only the tapped row's position to onPlaceClicked and ignores the parent, row view and
 * id, so the activity maps position to its place.
 */
package cn.com.fh21.doctor.ui.activity.visit;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a place row. */
class PlaceItemClickListener implements AdapterView.OnItemClickListener {

	private final ChooseVisitPlaceActivity activity;

	PlaceItemClickListener(ChooseVisitPlaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.onPlaceClicked(position);
	}
}
