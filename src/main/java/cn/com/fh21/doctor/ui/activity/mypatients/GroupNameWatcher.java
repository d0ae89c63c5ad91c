/*
 * Keeps a send button enabled only while a group name field holds non-blank text; the button comes
 * from whichever activity builds the watcher and is re-checked after every edit.
 */
package cn.com.fh21.doctor.ui.activity.mypatients;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

/** Lets the group name be sent (create, or confirm a rename) only while it is not blank. */
class GroupNameWatcher implements TextWatcher {

	private final Button button;

	GroupNameWatcher(CheckAndCreatePatientGroups activity) {
		this.button = activity.createButton;
		button.setEnabled(activity.groupNameInput.getText().toString().trim().length() > 0);
	}

	/**
	 * Leaves the edit button's enabled state as it is until the first text change.
	 */
	GroupNameWatcher(SinglePatientGrounpDetailsActivity activity) {
		this.button = activity.editButton;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// trim() makes a name of only spaces count as empty, so "  " disables the button.
		button.setEnabled(s.toString().trim().length() > 0);
	}
}
