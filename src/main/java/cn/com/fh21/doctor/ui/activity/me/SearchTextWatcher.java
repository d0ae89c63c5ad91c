/*
 * Keeps the Mypatients clear icon in step with the search field's contents; only afterTextChanged
 * acts.
 */
package cn.com.fh21.doctor.ui.activity.me;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Shows the clear icon while the search field holds text. */
class SearchTextWatcher implements TextWatcher {

	private final Mypatients activity;

	SearchTextWatcher(Mypatients activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Length counts spaces, so a field of only spaces still shows the icon even though
		// searches trim them away.
		activity.deleteIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
