/*
 * Adds or drops this row's position in the activity's selectedPositions whenever its checkbox
 * changes. The activity comes from the button's context, so the box must sit in a
 * ChooseGroudActivity.
 */
package cn.com.fh21.doctor.ui.activity.groudmessage;

import android.widget.CompoundButton;

/** Keeps the set of ticked group positions in step with the checkboxes. */
class ItemCheckedListener implements CompoundButton.OnCheckedChangeListener {

	private final ChooseGroudActivity.GroupAdapter adapter;
	private final int position;

	ItemCheckedListener(ChooseGroudActivity.GroupAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		ChooseGroudActivity activity = (ChooseGroudActivity) buttonView.getContext();
		if (isChecked) {
			activity.selectedPositions.add(position);
		} else {
			activity.selectedPositions.remove(position);
		}
	}
}
