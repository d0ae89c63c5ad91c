/*
 * Reads the checkbox's state after the tap has already toggled it and passes that state to
 * animateCheckBox. The activity comes from the clicked view's context, so the view must belong to
 * a ChooseGroudActivity.
 */
package cn.com.fh21.doctor.ui.activity.groudmessage;

import android.view.View;

/** A tap on a group's checkbox (already toggled by the tap) fades it in to its new state. */
class ItemClickListener implements View.OnClickListener {

	private final ChooseGroudActivity.GroupAdapter adapter;
	private final int position;
	private final ChooseGroudActivity.ViewHolder holder;

	ItemClickListener(ChooseGroudActivity.GroupAdapter adapter, int position, ChooseGroudActivity.ViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		ChooseGroudActivity activity = (ChooseGroudActivity) v.getContext();
		activity.animateCheckBox(holder.checkBox, holder.checkBox.isChecked());
	}
}
