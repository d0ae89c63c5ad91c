/*
 * Turns the enter key in the Mypatients search field into a new search from page 1, hiding the
 * keyboard first.
 */
package cn.com.fh21.doctor.ui.activity.me;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** The keyboard's enter key runs the search. */
class SearchKeyListener implements View.OnKeyListener {

	private final Mypatients activity;

	SearchKeyListener(Mypatients activity) {
		this.activity = activity;
	}

	/** Enter searches the patients for the typed text, from the first page. */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_ENTER) {
			return false;
		}
		// Enter fires both a down and an up event; acting only on up sends one request per press.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(v.getWindowToken(), 0);
			activity.pageIndex = 1;
			activity.requestPatientsByUid(activity.searchEdit.getText().toString().trim(), 1, activity.pageSize);
		}
		// Both enter events are consumed, so the field never gets a newline and enter goes no
		// further.
		return true;
	}
}
