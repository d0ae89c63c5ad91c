package cn.com.fh21.doctor.picask;

import android.view.View;

/**
 * Looks up a child view of a list row.
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View row, int id) {
		return (T) row.findViewById(id);
	}
}
