/*
 * Makes menuLayout visible when run; as a Runnable it can be posted to run later on the UI thread.
 */
package cn.com.fh21.doctor.ui.activity.groudmessage;

import android.view.View;

/** Shows the quick-reply / article menu. */
class ShowMenuRunnable implements Runnable {

	private final GroupSendMessageActivity activity;

	ShowMenuRunnable(GroupSendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.menuLayout.setVisibility(View.VISIBLE);
	}
}
