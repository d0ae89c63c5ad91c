/*
 * A ListView whose constructors each build floating-window settings, storing a WindowManager and
 * sized LayoutParams in static fields.
 */
package cn.com.fh21.doctor.picask;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

public class MyListView extends ListView {
	/**
	 * These fields are static, so all instances share them and each constructor call overwrites
	 * them.
	 */
	public static WindowManager wm = null;
	public static WindowManager.LayoutParams wmParams = null;
	public static Button rightbtn;
	private Context context;

	public MyListView(Context context) {
		super(context);
		this.context = context;
		initFloatView();
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initFloatView();

	}

	/**
	 * Gets the WindowManager from the application context and builds params placed at 0,0 with a
	 * size of 160 by 80.
	 */
	public void initFloatView() {
		wm = (WindowManager) context.getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		wmParams = new WindowManager.LayoutParams();

		wmParams.type = 2002;
		wmParams.format = 1;
		wmParams.flags = 40;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = 160;
		wmParams.height = 80;

	}
}
