/*
 * Logs the "my_patient_add" analytics event through MobclickAgent before starting
 * AddPatientActivity, so each tap is counted.
 */
package cn.com.fh21.doctor.ui.activity.me;

import android.content.Intent;
import android.view.View;
import com.umeng.analytics.MobclickAgent;

/** The title-bar "添加" opens the add-patient screen. */
class AddClickListener implements View.OnClickListener {

	private final AttentionMeActivity activity;

	AddClickListener(AttentionMeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "my_patient_add");
		activity.startActivity(new Intent(activity, AddPatientActivity.class));
	}
}
