/*
 * Runs a server-side patient search from the filter box when enter is released, hiding the
 * keyboard first. Empty input does nothing, and with no network the offline panel and a toast
 * appear instead.
 */
package cn.com.fh21.doctor.ui.activity.me;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;
import cn.com.fh21.doctor.utils.NetworkUtils;

/** The keyboard's enter key searches the followed patients on the server. */
class FilterKeyListener implements View.OnKeyListener {

	private final MyPatient_activity activity;

	FilterKeyListener(MyPatient_activity activity) {
		this.activity = activity;
	}

	/** Enter asks the server for the patients matching the typed text. */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Other keys return false, so the text field still handles them.
		if (keyCode != KeyEvent.KEYCODE_ENTER) {
			return false;
		}
		// Enter-down is consumed but ignored, so only the release starts a search and each press
		// runs one.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			String text = activity.filterEdit.getText().toString().trim();
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(v.getWindowToken(), 0);
			if (text.length() == 0) {
				return true;
			}
			if (NetworkUtils.isConnectInternet(activity)) {
				// The offline panel is hidden before loading, so a search made after reconnecting
				// clears it.
				activity.unnetLayout.setVisibility(View.GONE);
				activity.progressLayout.setVisibility(View.VISIBLE);
				activity.requestPatientsByUid(text, 1, "20");
			} else {
				activity.unnetLayout.setVisibility(View.VISIBLE);
				Toast.makeText(activity, "网络不给力", Toast.LENGTH_SHORT).show();
			}
		}
		return true;
	}
}
