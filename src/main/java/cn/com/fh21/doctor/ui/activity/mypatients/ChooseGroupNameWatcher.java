/*
 * Enables ChoosePatientGroups's create button only while the group name field holds non-blank
 * text.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import android.text.Editable;
import android.text.TextWatcher;

/** Lets a new group be created only while its name is not blank. */
class ChooseGroupNameWatcher implements TextWatcher {

	private final ChoosePatientGroups activity;

	ChooseGroupNameWatcher(ChoosePatientGroups activity) {
		this.activity = activity;
		// Set once at construction too, because afterTextChanged runs only on later edits.
		activity.createButton.setEnabled(activity.groupNameInput.getText().toString().trim().length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Trimmed, so a name of "  " leaves the button disabled.
		activity.createButton.setEnabled(s.toString().trim().length() > 0);
	}
}
