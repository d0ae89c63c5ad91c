/*
 * Every call first turns its URI into a Target, which names the table and, for an item URI, the
 * key. Any other URI is rejected with IllegalArgumentException. The Target then rewrites the
 * selection and its arguments so that item calls touch only that row. All calls share one
 * DatabaseHelper created in onCreate. Inserts need a base URI, while query, update and delete
 * accept both kinds.
 */
package cn.com.fh21.doctor.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the tables of fh_doctor.db (DatabaseHelper) under the URIs in Constant. Each table has
 * a base URI (content://AUTHORITY/<table>) and item URIs (<base>/<key>), where the key is id,
 * or uid for userinfo.
 * <ul>
 * <li>query passes the projection through, so expressions like "count(id) as number" work, and
 * takes a trailing " limit n" off the sort order as the row limit;</li>
 * <li>insert and bulkInsert replace an existing userinfo row with the same uid; in the other
 * tables a row whose key already exists is skipped (kept as it is), nothing throws;</li>
 * <li>every write that changes rows notifies the URI it was made on, which reaches observers
 * of the table's base URI that watch descendants.</li>
 * </ul>
 */
public class DoctorProvider extends ContentProvider {

	public static final String AUTHORITY = "cn.com.fh21.doctor.provider";

	/**
	 * The order matters because a table's position sets its match codes. For example, if
	 * USERINFO_TABLE is at index 3, it gets 6 for its base URI and 7 for items.
	 */
	private static final String[] TABLES = { DatabaseHelper.ORDER_TABLE,
			DatabaseHelper.CHATLOG_TABLE, DatabaseHelper.PATIENT_TABLE,
			DatabaseHelper.USERINFO_TABLE, DatabaseHelper.ONLINEORDER_TABLE };

	// match codes: table index * 2 for the base URI, + 1 for an item URI
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		for (int i = 0; i < TABLES.length; i++) {
			MATCHER.addURI(AUTHORITY, TABLES[i], i * 2);
			// The # wildcard matches only digits, so an item URI needs a numeric key, uid
			// included.
			MATCHER.addURI(AUTHORITY, TABLES[i] + "/#", i * 2 + 1);
		}
	}

	/**
	 * Splits a sort order that ends in "limit n" or "limit m,n". For example, "time desc limit 20"
	 * gives order "time desc" and limit "20", and "limit 5, 10" alone gives no order and limit "5,
	 * 10". Any other text stays the order as given.
	 */
	private static final Pattern LIMIT = Pattern.compile(
			"^(.*?)\\s*\\blimit\\s+(\\d+(?:\\s*,\\s*\\d+)?)\\s*$", Pattern.CASE_INSENSITIVE
					| Pattern.DOTALL);

	private DatabaseHelper helper;

	@Override
	public boolean onCreate() {
		helper = new DatabaseHelper(getContext());
		// Returns without opening the database, so an open or schema error shows up on the first
		// call instead.
		return true;
	}

	/** Which table a URI names, and for an item URI its key. */
	private static final class Target {
		final String table;
		final String keyColumn;
		final String key; // null for a base URI

		Target(Uri uri) {
			int code = MATCHER.match(uri);
			if (code == UriMatcher.NO_MATCH) {
				throw new IllegalArgumentException("Unknown URI " + uri);
			}
			// Integer division by 2 recovers the table index, and the remainder tells an item URI
			// from a base URI.
			table = TABLES[code / 2];
			keyColumn = DatabaseHelper.USERINFO_TABLE.equals(table) ? "uid" : "id";
			// The key is kept as text and bound as an argument, never pasted into the SQL.
			key = code % 2 == 1 ? uri.getLastPathSegment() : null;
		}

		/** The caller's selection, narrowed to the item's key for an item URI. */
		String selection(String selection) {
			if (key == null) {
				return selection;
			}
			String byKey = keyColumn + " = ?";
			// The caller's clause is wrapped in parentheses so an OR cannot reach past the key;
			// "a=1 OR b=2" becomes "id = ? AND (a=1 OR b=2)".
			return TextUtils.isEmpty(selection) ? byKey : byKey + " AND (" + selection + ")";
		}

		String[] selectionArgs(String[] args) {
			if (key == null) {
				return args;
			}
			int n = args == null ? 0 : args.length;
			// The key goes first because its ? comes first in the narrowed selection; the caller's
			// arguments follow in their own order.
			String[] all = new String[n + 1];
			all[0] = key;
			if (n > 0) {
				System.arraycopy(args, 0, all, 1, n);
			}
			return all;
		}

		int conflictAlgorithm() {
			// A userinfo row is replaced as a whole, so columns that are not given take their
			// defaults; in every other table the existing row wins.
			return DatabaseHelper.USERINFO_TABLE.equals(table) ? SQLiteDatabase.CONFLICT_REPLACE
					: SQLiteDatabase.CONFLICT_IGNORE;
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		Target t = new Target(uri);
		String orderBy = sortOrder;
		String limit = null;
		if (sortOrder != null) {
			Matcher m = LIMIT.matcher(sortOrder);
			if (m.matches()) {
				// When the sort order was only the limit clause, the order becomes null, so no
				// ORDER BY is added.
				orderBy = m.group(1).trim().length() == 0 ? null : m.group(1).trim();
				limit = m.group(2);
			}
		}
		SQLiteDatabase db = helper.getReadableDatabase();
		// The projection is not checked, and null selects every column.
		Cursor c = db.query(t.table, projection, t.selection(selection),
				t.selectionArgs(selectionArgs), null, null, orderBy, limit);
		// The notification URI lets the cursor hear writes notified on this URI; a cursor on a
		// base URI also hears inserts, which notify item URIs beneath it.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public String getType(Uri uri) {
		Target t = new Target(uri);
		return (t.key == null ? "vnd.android.cursor.dir/vnd.fh21." : "vnd.android.cursor.item/vnd.fh21.")
				+ t.table;
	}

	/** Inserts one row; -1 when it was skipped. */
	private long insertRow(SQLiteDatabase db, Target t, ContentValues values) {
		// With CONFLICT_IGNORE a duplicate key returns -1, while with CONFLICT_REPLACE the old row
		// is removed and a new row id is returned.
		return db.insertWithOnConflict(t.table, null, values, t.conflictAlgorithm());
	}

	private static Target baseTarget(Uri uri) {
		Target t = new Target(uri);
		if (t.key != null) {
			// Item URIs are refused here, since the key of a new row comes from the values, not
			// the URI.
			throw new IllegalArgumentException("Insert needs a table URI, not an item: " + uri);
		}
		return t;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Target t = baseTarget(uri);
		long rowId = insertRow(helper.getWritableDatabase(), t, values);
		if (rowId < 0) {
			// A skipped row returns null and sends no notification.
			return null;
		}
		Uri itemUri = ContentUris.withAppendedId(uri, rowId);
		getContext().getContentResolver().notifyChange(itemUri, null);
		return itemUri;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		Target t = baseTarget(uri);
		SQLiteDatabase db = helper.getWritableDatabase();
		int inserted = 0;
		// One transaction covers every row. If an insert throws, setTransactionSuccessful is never
		// reached, so none of the batch is written.
		db.beginTransaction();
		try {
			for (ContentValues v : values) {
				// Null entries and skipped duplicates are not counted. For example, 5 values
				// containing one null and one existing key return 3.
				if (v != null && insertRow(db, t, v) >= 0) {
					inserted++;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		if (inserted > 0) {
			// The batch sends a single notification on the base URI, and only if at least one row
			// was written.
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return inserted;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		Target t = new Target(uri);
		// On an item URI the key narrows the update, and when no rows match, no notification is
		// sent.
		int count = helper.getWritableDatabase().update(t.table, values, t.selection(selection),
				t.selectionArgs(selectionArgs));
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Target t = new Target(uri);
		// A null selection on a base URI deletes every row of the table.
		int count = helper.getWritableDatabase().delete(t.table, t.selection(selection),
				t.selectionArgs(selectionArgs));
		if (count > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}
}
