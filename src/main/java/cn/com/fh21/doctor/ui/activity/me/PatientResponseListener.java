/*
 * Handles the patient search answer for MyPatient_activity: hides both progress indicators, then
 * either toasts a busy message or binds the returned list to resultList.
 */
package cn.com.fh21.doctor.ui.activity.me;

import android.view.View;
import android.widget.Toast;
import cn.com.fh21.doctor.model.bean.GetPatientByUid;
import cn.com.fh21.doctor.thirdapi.volley.Response;

/** Shows the patients found; none shows the empty panel. */
class PatientResponseListener implements Response.Listener<GetPatientByUid> {

	private final MyPatient_activity activity;

	PatientResponseListener(MyPatient_activity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(GetPatientByUid response) {
		activity.hideProgress();
		activity.progressLayout.setVisibility(View.GONE);
		// Any errno other than "0" leaves the earlier results on screen.
		if (!"0".equals(response.getErrno())) {
			Toast.makeText(activity, "服务器繁忙，请稍后再试！", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.results = response.getRet();
		// A fresh adapter per answer replaces the whole list; results are never appended.
		activity.adapter = new PatientListAdapter(activity, activity.results);
		activity.resultList.setAdapter(activity.adapter);
		activity.emptyLayout.setVisibility(activity.results.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
