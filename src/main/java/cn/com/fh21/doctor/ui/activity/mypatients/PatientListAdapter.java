/*
 * Shows one row per group patient with only the name, using the list, context and layout id kept
 * by the base ListAdapter.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.content.Context;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.model.bean.GetGroupPatientRet;
import cn.com.fh21.doctor.utils.adapter.ListAdapter;
import java.util.List;

/** A row per patient of the group: the patient's name. */
class PatientListAdapter extends ListAdapter<GetGroupPatientRet> {

	PatientListAdapter(SinglePatientGrounpDetailsActivity activity, Context context, int layoutId,
			List<GetGroupPatientRet> patients) {
		super(context, layoutId, patients);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as is, so the layout given by layoutId must contain
			// tv_patient_name.
			convertView = View.inflate(context, layoutId, null);
		}
		GetGroupPatientRet patient = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_patient_name)).setText(patient.getName());
		return convertView;
	}
}
