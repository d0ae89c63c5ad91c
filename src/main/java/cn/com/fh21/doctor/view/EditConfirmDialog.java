/*
 * Names the MyAlertDialog buttons by side: setLeftButton sets the positive (left) button,
 * setRightButton sets the negative (right) one, and the dialog is always cancelable.
 */
package cn.com.fh21.doctor.view;

import android.content.Context;
import android.view.View;

/**
 * The app's confirm dialog (MyAlertDialog) built with its left button text first and its right
 * one second; it shows itself when built. Style 0 has both buttons.
 */
public class EditConfirmDialog extends MyAlertDialog {

	public EditConfirmDialog(Context context, int style, String left, String right) {
		super(context, style, left, right, true);
	}

	public void setLeftButton(String text, View.OnClickListener listener) {
		setPositiveButton(text, listener);
	}

	public void setRightButton(String text, View.OnClickListener listener) {
		setNegativeButton(text, listener);
	}
}
