/*
 * Resource and media helpers: converts a dimension resource to an sp text size, and resolves an
 * image Uri to a file path through the content resolver.
 */
package cn.com.fh21.doctor.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class ResourceUtils {

	private ResourceUtils() {
	}

	/**
	 * A dimension resource as a text size for TextView.setTextSize(float), which takes sp: the
	 * resource's pixel size divided by the scaled density, so the text ends up at the pixel size
	 * the resource names.
	 */
	public static float getXmlDef(Context context, int dimenId) {
		float px = context.getResources().getDimension(dimenId);
		// Example: an 18 px dimension at scaled density 1.5 gives 12, and setTextSize(12)
		// multiplies back to 18 px.
		return px / context.getResources().getDisplayMetrics().scaledDensity;
	}

	/**
	 * File path behind a picked image Uri: the path itself for a file:// Uri, otherwise the
	 * media store's DATA column. Null when it cannot be found.
	 */
	public static String getRealPathFromURI(Uri uri, Context context) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		try {
			// If the provider rejects the Uri, for instance for lack of permission, the
			// RuntimeException is logged below and the method returns null.
			cursor = context.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				// getColumnIndex returns -1 when the provider has no such column.
				if (index >= 0) {
					return cursor.getString(index);
				}
			}
		} catch (RuntimeException e) {
			L.e("ResourceUtils", "getRealPathFromURI " + uri + ": " + e);
		} finally {
			// The cursor is closed on every path, including the early return inside the try.
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
