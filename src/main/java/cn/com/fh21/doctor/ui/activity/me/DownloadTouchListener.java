/*
 * Gives touch feedback by dimming the view to 60% alpha on press and restoring full alpha on
 * release or cancel.
 */
package cn.com.fh21.doctor.ui.activity.me;

import android.view.MotionEvent;
import android.view.View;

/** Shows the download picture pressed while touched. */
class DownloadTouchListener implements View.OnTouchListener {

	DownloadTouchListener(RecommendMyFriendActivity activity) {
	}

	/** Dims the picture while it is pressed; the press goes on to the long-click handling. */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			v.setAlpha(0.6f);
			break;
		case MotionEvent.ACTION_UP:
		// A cancel, such as when the gesture is taken over by a scroll, must also restore the
		// alpha, or the picture stays dim.
		case MotionEvent.ACTION_CANCEL:
			v.setAlpha(1f);
			break;
		}
		return false;
	}
}
