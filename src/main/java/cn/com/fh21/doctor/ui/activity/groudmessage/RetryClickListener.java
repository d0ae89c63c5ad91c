/*
 * Repeats whichever load its screen made: the chooser rebuilds the group list, and the sender
 * checks its patientId again with "1" as the second argument.
 */
package cn.com.fh21.doctor.ui.activity.groudmessage;

import android.view.View;

/** Tapping an error panel asks again: the groups, or whether the patient still follows. */
class RetryClickListener implements View.OnClickListener {

	private ChooseGroudActivity chooser;
	private GroupSendMessageActivity sender;

	RetryClickListener(ChooseGroudActivity activity) {
		this.chooser = activity;
	}

	RetryClickListener(GroupSendMessageActivity activity) {
		this.sender = activity;
	}

	@Override
	public void onClick(View v) {
		if (chooser != null) {
			chooser.initGroupList();
		} else {
			sender.checkPatientExist(sender.patientId, "1");
		}
	}
}
