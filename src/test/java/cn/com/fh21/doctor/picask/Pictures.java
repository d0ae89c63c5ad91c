/*
 * Fakes the device album for the picture tests. album writes solid-colour JPEGs into a folder and
 * registers MediaProvider under the media store authority. MediaProvider answers image queries
 * from the static album list and records in scanned the file passed to call. Both fields are
 * static and shared across tests. album(...) clears the list but not scanned, so each test must
 * call album before opening any picture screen.
 */
package cn.com.fh21.doctor.picask;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;

/** The device's album for the picture tests: JPEG files in a folder, listed by a media store. */
class Pictures {

	/** Files listed by the media store, in the order the album shows them. */
	static final List<File> album = new ArrayList<File>();
	/** The file last handed to the media store to scan. */
	static File scanned;

	/** Writes a small JPEG of that colour. */
	static File jpeg(File file, int rgb) throws IOException {
		// 16 by 12 pixels, all the same colour, so JPEG compression keeps each file small and the
		// colours apart.
		BufferedImage image = new BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 12; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ImageIO.write(image, "jpg", file);
		return file;
	}

	/** Puts that many pictures into one album ("Camera") and registers the media store that lists them. */
	static void album(File folder, int count) throws IOException {
		album.clear();
		for (int i = 0; i < count; i++) {
			// Each file gets a colour 0x101010 higher than the last: i = 0 gives 0x336699 and i =
			// 1 gives 0x4376A9, so files differ in bytes.
			album.add(jpeg(new File(folder, "IMG_" + i + ".jpg"), 0x336699 + i * 0x101010));
		}
		// Creating the provider under MediaStore.AUTHORITY makes the app's media queries reach
		// MediaProvider.
		Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY);
	}

	/** The first view of that type under root, or null. */
	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The media store of the test device: the album's images, no thumbnails. */
	public static class MediaProvider extends ContentProvider {

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Columns are exactly those asked for. Any URI other than external images, thumbnails
			// included, gets an empty cursor.
			MatrixCursor cursor = new MatrixCursor(projection);
			if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
				for (int i = 0; i < album.size(); i++) {
					Object[] row = new Object[projection.length];
					for (int c = 0; c < projection.length; c++) {
						String column = projection[c];
						// _ID is the 1-based position as text, every picture has bucket id "1" and
						// bucket name "Camera", and any other column gets the file path. With two
						// files, the rows have ids 1 and 2.
						row[c] = MediaStore.Images.Media._ID.equals(column) ? String.valueOf(i + 1)
								: MediaStore.Images.Media.BUCKET_ID.equals(column) ? "1"
								: MediaStore.Images.Media.BUCKET_DISPLAY_NAME.equals(column) ? "Camera"
								: album.get(i).getPath();
					}
					cursor.addRow(row);
				}
			}
			return cursor;
		}

		/** The media scan the framework asks for when a file is handed to the camera: the file's content URI. */
		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			// The argument is taken as a file path. The returned content URI uses the next id
			// after the album rows, album.size() + 1.
			scanned = new File(arg);
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(android.content.Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/" + (album.size() + 1)));
			return out;
		}

		/**
		 * The remaining operations do nothing: no type, no inserts, and zero rows deleted or
		 * updated.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
