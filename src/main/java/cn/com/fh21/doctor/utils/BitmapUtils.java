/*
 * Gives a bitmap's pixel memory as bytes per row times rows; for example 400 × 300 gives 120000.
 */
package cn.com.fh21.doctor.utils;

import android.graphics.Bitmap;

public class BitmapUtils {
	public static int getBitmapSize(Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
