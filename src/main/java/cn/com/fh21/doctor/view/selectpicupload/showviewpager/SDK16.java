/*
 * Runs a Runnable on the view's next animation frame using the API 16 call.
 */
package cn.com.fh21.doctor.view.selectpicupload.showviewpager;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16{
	public static void postOnAnimation(View view, Runnable run)
	{
		view.postOnAnimation(run);
	}
}
