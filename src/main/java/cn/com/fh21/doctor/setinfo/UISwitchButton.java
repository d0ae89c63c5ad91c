package cn.com.fh21.doctor.setinfo;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The settings screens' switch. It is the shared view.UISwitchButton under the name their layouts
 * and imports use.
 */
public class UISwitchButton extends cn.com.fh21.doctor.view.UISwitchButton {

	public UISwitchButton(Context context) {
		super(context);
	}

	public UISwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UISwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
