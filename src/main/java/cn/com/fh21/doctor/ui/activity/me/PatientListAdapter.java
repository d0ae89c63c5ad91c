/*
 * Draws each Get84_86Ret as a row of the item_mypatients layout, setting a name line and a
 * sex-and-age line; ListAdapter supplies the list, context and layoutId.
 */
package cn.com.fh21.doctor.ui.activity.me;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.model.bean.Get84_86Ret;
import cn.com.fh21.doctor.utils.adapter.ListAdapter;
import java.util.List;

/** A row per followed patient from the server: name, sex and age. */
class PatientListAdapter extends ListAdapter<Get84_86Ret> {

	PatientListAdapter(Context context, List<Get84_86Ret> patients) {
		super(context, R.layout.item_mypatients, patients);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only a new one is inflated; both text lines are set again
		// on every call, so no old patient's data stays.
		if (convertView == null) {
			convertView = View.inflate(context, layoutId, null);
		}
		Get84_86Ret patient = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_patient_name)).setText(patient.getName());
		// Sex codes other than "1" or "2" give an empty prefix, and a null or empty age adds
		// nothing, so such a patient gets a blank line.
		String sex = "1".equals(patient.getSex()) ? "男" : "2".equals(patient.getSex()) ? "女" : "";
		((TextView) convertView.findViewById(R.id.tv_patient_info)).setText(
				sex + (patient.getAge() == null || patient.getAge().isEmpty() ? "" : " " + patient.getAge() + "岁"));
		return convertView;
	}
}
