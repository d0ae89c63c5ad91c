/*
 * Builds an in-memory album list from the media store. It first maps each image id to its
 * thumbnail file, then walks all images newest first and files each one under its bucket, creating
 * the bucket the first time its id is met. The result is cached in the single shared instance
 * until a refresh, or until init is called with a different application context. Callers get a
 * fresh list of the same bucket objects each time.
 */
package cn.com.fh21.doctor.view.selectpicupload;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 功能：读取本地相册. Reads the device's images from the media store and groups them by folder
 * (bucket). One shared instance; init must be called before getImagesBucketList.
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private Context context;
	private ContentResolver cr;

	/** image id → thumbnail file path */
	private HashMap<String, String> thumbnailList = new HashMap<String, String>();
	/** bucket id → bucket, in the order the buckets were first met (newest image first) */
	private LinkedHashMap<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
	/**
	 * True once a build has finished, even one that found no images, so an empty result is also
	 * reused until a refresh.
	 */
	private boolean hasBuildImagesBucketList = false;

	private AlbumHelper() {
	}

	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	/**
	 * Binds the helper to the application. A different application (a new process or test) drops
	 * the buckets read before.
	 */
	public void init(Context context) {
		Context appContext = context.getApplicationContext();
		// Comparing application contexts means calls from different activities of one app keep the
		// cache.
		if (this.context != appContext) {
			this.context = appContext;
			cr = appContext.getContentResolver();
			hasBuildImagesBucketList = false;
		}
	}

	/**
	 * @param refresh true reads the media store again; false reuses the buckets already read
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		// A new list on each call, so callers may reorder or trim it; the buckets and their image
		// lists are shared with the cache.
		return new ArrayList<ImageBucket>(bucketList.values());
	}

	private void buildImagesBucketList() {
		thumbnailList.clear();
		bucketList.clear();
		// Thumbnails are loaded first because each image looks up its thumbnail by id while it is
		// being filed.
		getThumbnail();

		String[] columns = new String[] { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.DATA };
		// Sorting by modification date, newest first, makes each bucket's first image its newest
		// and puts buckets in the order of their newest image.
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		// No media provider (or no permission) means no albums.
		if (cur != null) {
			try {
				int idIndex = cur.getColumnIndex(MediaStore.Images.Media._ID);
				int bucketIdIndex = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
				int bucketNameIndex = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
				int dataIndex = cur.getColumnIndex(MediaStore.Images.Media.DATA);
				while (cur.moveToNext()) {
					String path = cur.getString(dataIndex);
					// A row without a file cannot be uploaded, so it is left out.
					if (TextUtils.isEmpty(path)) {
						continue;
					}
					String id = cur.getString(idIndex);
					String bucketId = cur.getString(bucketIdIndex);
					String bucketName = cur.getString(bucketNameIndex);

					ImageBucket bucket = bucketList.get(bucketId);
					if (bucket == null) {
						bucket = new ImageBucket();
						bucket.bucketName = bucketName;
						bucket.imageList = new ArrayList<ImageItem>();
						bucketList.put(bucketId, bucket);
					}
					ImageItem item = new ImageItem();
					item.imageId = id;
					item.imagePath = path;
					// Null when the image has no thumbnail row; both adapters then fall back to
					// imagePath.
					item.thumbnailPath = thumbnailList.get(id);
					bucket.imageList.add(item);
					// count always equals the size of imageList, because both change only here.
					bucket.count++;
				}
			} finally {
				cur.close();
			}
		}
		hasBuildImagesBucketList = true;
	}

	/**
	 * Collects the media store's thumbnail files, keyed by the image they belong to.
	 */
	private void getThumbnail() {
		String[] projection = { MediaStore.Images.Thumbnails.IMAGE_ID,
				MediaStore.Images.Thumbnails.DATA };
		Cursor cursor = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				projection, null, null, null);
		if (cursor != null) {
			try {
				int imageIdIndex = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
				int dataIndex = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
				while (cursor.moveToNext()) {
					// When two thumbnail rows share an image id, the one read last is kept.
					thumbnailList.put(cursor.getString(imageIdIndex), cursor.getString(dataIndex));
				}
			} finally {
				cursor.close();
			}
		}
	}
}
