// Stand-in for the XCL-Charts library (org.xclcharts), written for this project.
package org.xclcharts.common;

import android.content.Context;

public class DensityUtil {

	/** dp to whole pixels for this screen's density. */
	public static int dip2px(Context context, float dpValue) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * density + 0.5f);
	}
}
