/*
 * Routes a tap on a row of the Mypatients list: openFlag 0 opens PatientInfoActivity with the
 * patient id, any other value returns the id as "uid" and closes the screen.
 */
package cn.com.fh21.doctor.ui.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import cn.com.fh21.doctor.model.bean.Get84_86Ret;

/** A tap on a patient opens the patient's detail, or hands the patient back when picking one. */
class PatientsItemClickListener implements AdapterView.OnItemClickListener {

	private final Mypatients activity;

	PatientsItemClickListener(Mypatients activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reading through parent.getItemAtPosition keeps the row and the patient matched even if
		// the list holds header rows.
		Get84_86Ret patient = (Get84_86Ret) parent.getItemAtPosition(position);
		if (activity.openFlag == 0) {
			activity.startActivity(new Intent(activity, PatientInfoActivity.class).putExtra("patientId", patient.getId()));
		} else {
			// Picking a patient: hand its uid back as the search result (resultCode 0).
			activity.setResult(0, new Intent().putExtra("uid", patient.getId()));
			activity.finish();
		}
	}
}
