/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), an outside library no registry serves.
 * Written for this project; only the members the app uses.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shows pictures from http(s) URLs or local files in views. Loading and decoding run on worker
 * threads; the bitmap is set on the main thread, into an ImageView's image or another view's
 * background. Decoded bitmaps are kept in a memory cache (memoryCacheSize bytes) and downloaded
 * bytes in diskCachePath when that directory can be made. A view that is given a new URI before
 * the old one has loaded shows only the new one.
 */
public class BitmapUtils {

	private static final String TAG = "BitmapUtils";
	private static final int TIMEOUT = 15 * 1000;

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		private final AtomicInteger count = new AtomicInteger();

		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "xutils-bitmap-" + count.incrementAndGet());
			t.setDaemon(true);
			return t;
		}
	});

	/** The URI each view should show now; read and written on the main thread only. */
	private static final Map<View, String> PENDING = new WeakHashMap<View, String>();

	private final Context context;
	private final File diskCacheDir;
	private final LruCache<String, Bitmap> memoryCache;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

	public BitmapUtils(Context context) {
		this(context, new File(context.getCacheDir(), "xBitmapCache").getPath(),
				(int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8));
	}

	public BitmapUtils(Context context, String diskCachePath, int memoryCacheSize) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.diskCacheDir = diskCachePath == null ? null : new File(diskCachePath);
		this.memoryCache = new LruCache<String, Bitmap>(Math.max(1, memoryCacheSize)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	/** Pixel format the following loads decode into. */
	public void configDefaultBitmapConfig(Bitmap.Config config) {
		this.bitmapConfig = config;
	}

	public <T extends View> void display(T container, String uri) {
		display(container, uri, null);
	}

	/** Must be called on the main thread. */
	public <T extends View> void display(final T container, final String uri, BitmapDisplayConfig displayConfig) {
		if (container == null) {
			return;
		}
		if (uri == null || uri.length() == 0) {
			PENDING.remove(container);
			show(container, null);
			return;
		}
		// Only the config's maximum size is used in this stub. xUtils also applies the config's
		// loading and load-failed drawables and its animation, whereas here the view is left empty
		// while loading and after a failure.
		final BitmapSize maxSize = maxSizeFor(container, displayConfig);
		final String key = uri + "#" + maxSize.getWidth() + "x" + maxSize.getHeight();
		Bitmap cached = memoryCache.get(key);
		PENDING.put(container, uri);
		if (cached != null) {
			show(container, cached);
			return;
		}
		show(container, null);
		final Bitmap.Config config = bitmapConfig;
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					byte[] data = load(uri);
					bitmap = decode(data, maxSize, config);
					if (bitmap != null) {
						memoryCache.put(key, bitmap);
					} else {
						Log.w(TAG, "cannot decode " + uri);
					}
				} catch (IOException e) {
					Log.w(TAG, "cannot load " + uri + ": " + e);
				}
				final Bitmap result = bitmap;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null && uri.equals(PENDING.get(container))) {
							PENDING.remove(container);
							show(container, result);
						}
					}
				});
			}
		});
	}

	private void show(View container, Bitmap bitmap) {
		if (container instanceof ImageView) {
			if (bitmap == null) {
				((ImageView) container).setImageDrawable(null);
			} else {
				((ImageView) container).setImageBitmap(bitmap);
			}
		} else {
			container.setBackgroundDrawable(bitmap == null ? null
					: new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	/** The config's size, else the view's laid-out size, else the screen size. */
	private BitmapSize maxSizeFor(View container, BitmapDisplayConfig displayConfig) {
		if (displayConfig != null && displayConfig.getBitmapMaxSize() != null) {
			return displayConfig.getBitmapMaxSize();
		}
		if (container.getWidth() > 0 && container.getHeight() > 0) {
			return new BitmapSize(container.getWidth(), container.getHeight());
		}
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new BitmapSize(metrics.widthPixels, metrics.heightPixels);
	}

	/** Bytes of the picture: from the disk cache, the network or a local file. */
	private byte[] load(String uri) throws IOException {
		boolean remote = uri.startsWith("http://") || uri.startsWith("https://");
		if (!remote) {
			String path = uri.startsWith("file://") ? uri.substring("file://".length()) : uri;
			return readAll(new FileInputStream(path));
		}
		File cacheFile = cacheFileFor(uri);
		if (cacheFile != null && cacheFile.isFile()) {
			return readAll(new FileInputStream(cacheFile));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			int code = conn.getResponseCode();
			if (code >= 300) {
				throw new IOException("HTTP " + code);
			}
			byte[] data = readAll(conn.getInputStream());
			if (cacheFile != null) {
				saveQuietly(cacheFile, data);
			}
			return data;
		} finally {
			conn.disconnect();
		}
	}

	private File cacheFileFor(String uri) {
		if (diskCacheDir == null || (!diskCacheDir.isDirectory() && !diskCacheDir.mkdirs())) {
			return null;
		}
		return new File(diskCacheDir, md5(uri));
	}

	private static void saveQuietly(File file, byte[] data) {
		File tmp = new File(file.getPath() + ".tmp");
		try {
			OutputStream out = new FileOutputStream(tmp);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			if (!tmp.renameTo(file)) {
				tmp.delete();
			}
		} catch (IOException e) {
			// The disk cache is optional; the picture is shown anyway.
			tmp.delete();
		}
	}

	private static Bitmap decode(byte[] data, BitmapSize maxSize, Bitmap.Config config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sample = 1;
		if (options.outWidth > 0 && options.outHeight > 0 && maxSize.getWidth() > 0 && maxSize.getHeight() > 0) {
			while (options.outWidth / (sample * 2) >= maxSize.getWidth()
					&& options.outHeight / (sample * 2) >= maxSize.getHeight()) {
				sample *= 2;
			}
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		options.inPreferredConfig = config;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
