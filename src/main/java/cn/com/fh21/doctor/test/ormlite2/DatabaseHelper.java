/*
 * Opens fh_doctor_test.db through OrmLite, creating both tables on first open and rebuilding them
 * when the version rises. getHelper hands out one shared instance and builds a fresh one when the
 * old one was closed. close clears the instance, so the next getHelper call starts over.
 */
package cn.com.fh21.doctor.test.ormlite2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The test screen's own OrmLite database, with the DoctorUser and Article tables. One helper per process: the
 * screens' OpenHelperManager already holds the app's ui.activity.myessay.DatabaseHelper, so this one is kept
 * here rather than there.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "fh_doctor_test.db";
	private static final int DATABASE_VERSION = 1;

	private static DatabaseHelper instance;

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static synchronized DatabaseHelper getHelper(Context context) {
		if (instance == null || !instance.isOpen()) {
			// The application context is used, so the shared helper holds no reference to the
			// calling activity.
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, DoctorUser.class);
			TableUtils.createTable(connectionSource, Article.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// Article is dropped before DoctorUser, the reverse of creation order. The true flag
			// ignores errors such as a missing table, and every row of both tables is lost.
			TableUtils.dropTable(connectionSource, Article.class, true);
			TableUtils.dropTable(connectionSource, DoctorUser.class, true);
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void close() {
		super.close();
		instance = null;
	}
}
