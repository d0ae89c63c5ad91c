/*
 * Keys bitmaps by URL for ImageLoader and sizes each by its pixel bytes, so the LruCache limit
 * counts memory rather than entries.
 */
package cn.com.fh21.doctor.thirdapi;

import android.graphics.Bitmap;
import android.util.LruCache;

import cn.com.fh21.doctor.thirdapi.volley.toolbox.ImageLoader;

/**
 * In-memory bitmap cache for the Volley ImageLoader, limited to 10 MB of pixels; the least
 * recently used bitmaps are dropped first.
 */
public class BitmapCache implements ImageLoader.ImageCache {

	private static final int MAX_BYTES = 10 * 1024 * 1024;

	private final LruCache<String, Bitmap> mCache;

	public BitmapCache() {
		mCache = new LruCache<String, Bitmap>(MAX_BYTES) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// E.g. a 100x100 ARGB_8888 bitmap has 400 row bytes, so it counts 40000 against
				// MAX_BYTES.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		return mCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		mCache.put(url, bitmap);
	}

}
