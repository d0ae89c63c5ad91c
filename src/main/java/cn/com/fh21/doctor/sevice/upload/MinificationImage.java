package cn.com.fh21.doctor.sevice.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads a photo file scaled down for display and upload.
 */
public class MinificationImage {

	/** Longest side, in pixels, of the loaded image. */
	private static final int MAX_SIDE = 800;

	/**
	 * Decodes the image file at path, subsampled by a power of two until neither side is longer
	 * than {@link #MAX_SIDE}. Returns null if the file is missing or not an image.
	 */
	public static Bitmap getimage(Context context, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

}
