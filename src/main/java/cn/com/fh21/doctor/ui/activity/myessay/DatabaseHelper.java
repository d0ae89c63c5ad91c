/*
 * An ORMLite SQLite helper that owns two tables, one holding DraftEssay rows and one holding
 * Article rows, and hands out DAOs for them. onCreate builds both tables the first time the
 * database file is made and fills the DAO caches. onUpgrade drops and rebuilds only the DraftEssay
 * table, so stored drafts are deleted on a version bump while Article rows stay. Each getter
 * builds its DAO on first call and returns that same instance afterwards, and close releases the
 * connection and clears the two runtime DAO caches.
 */
package cn.com.fh21.doctor.ui.activity.myessay;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.com.fh21.doctor.config.FeiHuaIAskConfig;
import cn.com.fh21.doctor.model.bean.Article;
import cn.com.fh21.doctor.model.bean.DraftEssay;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	/**
	 * Lazily filled caches. The Dao forms throw the checked SQLException, while the
	 * RuntimeExceptionDao forms wrap it in an unchecked exception.
	 */
	private Dao<DraftEssay, Integer> draftEssayDao = null;
	private Dao<Article, Integer> publishEssayDao = null;
	
	private RuntimeExceptionDao<DraftEssay, Integer> draftEssayRuntimeDao = null;
	private RuntimeExceptionDao<Article, Integer> publishEssayRuntimeDao = null;

	
	/**
	 * Takes the name and version from app config, and raising DATABASE_VERSION is what makes the
	 * helper call onUpgrade on an existing file.
	 */
	public DatabaseHelper(Context context){
		super(context, FeiHuaIAskConfig.DATABASE_NAME, null,
				FeiHuaIAskConfig.DATABASE_VERSION);
	}
	
	public DatabaseHelper(Context context, String databaseName,
			SQLiteDatabase.CursorFactory factory, int databaseVersion) {
		super(context, databaseName, factory, databaseVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, DraftEssay.class);
			TableUtils.createTable(connectionSource, Article.class);
			
			// Fills the caches while the new connection is open; if table creation throws, this is
			// skipped and the getters build the DAOs on demand instead.
			draftEssayDao = getDraftEssayDao();
			publishEssayDao = getPublishEssayDao();
			draftEssayRuntimeDao = getDraftEssayDataDao();
			publishEssayRuntimeDao = getPublishEssayDataDao();
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			// Passing true makes dropTable ignore errors such as a missing table, so the
			// createTable call after it still runs.
			TableUtils.dropTable(connectionSource, DraftEssay.class, true);
			TableUtils.createTable(connectionSource, DraftEssay.class);
		} catch (SQLException e) {
			e.printStackTrace();	
		}
	}
	
	public Dao<DraftEssay, Integer> getDraftEssayDao() throws SQLException {
		if (draftEssayDao == null) {
			draftEssayDao = getDao(DraftEssay.class);
		}
		return draftEssayDao;
	}
	public RuntimeExceptionDao<DraftEssay, Integer> getDraftEssayDataDao() {
		if (draftEssayRuntimeDao == null) {
			draftEssayRuntimeDao = getRuntimeExceptionDao(DraftEssay.class);
		}
		return draftEssayRuntimeDao;
	}

	public Dao<Article, Integer> getPublishEssayDao() throws SQLException {
		if (publishEssayDao == null) {
			publishEssayDao = getDao(Article.class);
		}
		return publishEssayDao;
	}
	
	public RuntimeExceptionDao<Article, Integer> getPublishEssayDataDao() {
		if (publishEssayRuntimeDao == null) {
			publishEssayRuntimeDao = getRuntimeExceptionDao(Article.class);
		}
		return publishEssayRuntimeDao;
	}
	
	@Override
	public void close() {
		super.close();
		// After close, the next getRuntime-style getter call builds a fresh RuntimeExceptionDao.
		draftEssayRuntimeDao = null;
		publishEssayRuntimeDao = null;
	}



}
