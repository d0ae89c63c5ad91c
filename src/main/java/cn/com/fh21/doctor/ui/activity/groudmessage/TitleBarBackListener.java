/*
 * Only hides the soft keyboard tied to inputContentEt; it does not finish the activity itself.
 */
package cn.com.fh21.doctor.ui.activity.groudmessage;

import cn.com.fh21.doctor.view.TitleBar_layout;

/** The title-bar back closes the keyboard before the screen goes. */
class TitleBarBackListener implements TitleBar_layout.onClickBackListener {

	private final GroupSendMessageActivity activity;

	TitleBarBackListener(GroupSendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.closeSoftInputMethod(activity.inputContentEt);
	}
}
