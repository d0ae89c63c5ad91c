/*
 * A thin subclass of MyAlertDialog that passes its constructor arguments through unchanged and
 * renames three setters: content, right button and left button.
 */
package cn.com.fh21.doctor.view;

import android.content.Context;
import android.view.View;

/**
 * The app's confirm dialog (MyAlertDialog) built with its confirming ("right") button text first
 * and its other ("left") one second; it shows itself when built. Style 0 has both buttons.
 */
public class VisitEditDialog extends MyAlertDialog {

	public VisitEditDialog(Context context, int style, String right, String left, boolean cancelable) {
		super(context, style, right, left, cancelable);
	}

	public void setContent(String content) {
		setMessage(content);
	}

	/**
	 * The right button maps to the positive button and the left button to the negative one.
	 */
	public void setRightButton(String text, View.OnClickListener listener) {
		setPositiveButton(text, listener);
	}

	public void setLeftButton(String text, View.OnClickListener listener) {
		setNegativeButton(text, listener);
	}
}
