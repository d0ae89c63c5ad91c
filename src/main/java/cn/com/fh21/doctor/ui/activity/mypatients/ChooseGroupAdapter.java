/*
 * Reuses PatientGroupAdapter's row drawing with the choose layout and adds a tick box per group.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.model.bean.GetGroupByUidRet;
import java.util.List;

/** A row per group, as PatientGroupAdapter draws it, ticked when the patient is in it. */
class ChooseGroupAdapter extends PatientGroupAdapter {

	ChooseGroupAdapter(List<GetGroupByUidRet> groups, Context context) {
		super(groups, context, R.layout.item_choose_patient_group);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base class binds the shared fields and recycles the view; only the tick is set here,
		// where "1" ticks and any other value, null included, unticks.
		View row = super.getView(position, convertView, parent);
		GetGroupByUidRet group = (GetGroupByUidRet) getItem(position);
		((CheckBox) row.findViewById(R.id.cb_group)).setChecked("1".equals(group.getIscheck()));
		return row;
	}
}
