package cn.com.fh21.doctor.setting;

import android.widget.CompoundButton;

import cn.com.fh21.doctor.utils.SharedPrefsUtil;

/**
 * The do-not-disturb switch of DoNotDisturbActivity. The setting is local only (no endpoint
 * exists for it): the new state is stored in the boolean pref "is_donot", which the screen reads
 * back when it opens.
 */
class DisturbCheckedListener implements CompoundButton.OnCheckedChangeListener {

	private final DoNotDisturbActivity activity;

	DisturbCheckedListener(DoNotDisturbActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPrefsUtil.putValue(activity, "is_donot", isChecked);
	}

}
