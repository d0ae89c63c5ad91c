/*
 * On a swipe menu click, looks up the patient at the row position in the activity's patient list,
 * shows the loading overlay and asks the activity to delete that patient by uid, passing the name
 * too.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import cn.com.fh21.doctor.model.bean.GetGroupPatientRet;
import cn.com.fh21.doctor.setinfo.swipe.SwipeMenu;
import cn.com.fh21.doctor.setinfo.swipe.SwipeMenuListView;

/** Takes the swiped patient out of the group. */
class PatientSwipeMenuItemListener implements SwipeMenuListView.OnMenuItemClickListener {

	private final SinglePatientGrounpDetailsActivity activity;

	PatientSwipeMenuItemListener(SinglePatientGrounpDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		// position indexes patientList directly, so the list view must show that same list in the
		// same order.
		GetGroupPatientRet patient = activity.patientList.get(position);
		activity.progressOverlay.show();
		activity.deletePatient(patient.getUid(), patient.getName());
	}
}
