/*
 * Only afterTextChanged acts: it sets the activity's isEdited flag, which BackClickListener reads.
 * This watcher never clears the flag, so typing and then erasing still counts as an edit.
 */
package cn.com.fh21.doctor.ui.activity.visit;

import android.text.Editable;
import android.text.TextWatcher;

/** Marks AddVisitPlace's place as edited on any change of its text. */
class PlaceTextWatcher implements TextWatcher {

	private final AddVisitPlace activity;

	PlaceTextWatcher(AddVisitPlace activity) {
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
		activity.isEdited = true;
	}
}
