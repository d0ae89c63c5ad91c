/*
 * Calls saveShareImage on a long press and returns true, so the press is consumed and no click
 * follows it.
 */
package cn.com.fh21.doctor.ui.activity.me;

import android.view.View;

/** A long press on the download picture saves it to the phone. */
class DownloadLongClickListener implements View.OnLongClickListener {

	private final RecommendMyFriendActivity activity;

	DownloadLongClickListener(RecommendMyFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.saveShareImage();
		return true;
	}
}
