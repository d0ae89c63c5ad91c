/*
 * Wraps an ORMLite Dao for one entity class, obtained through the shared DatabaseHelper, with
 * insert, delete, full-table read and release; SQL errors are printed, not thrown. Once closeDao
 * runs, the Dao field is null and any later add, Del or query call throws NullPointerException.
 */
package cn.com.fh21.doctor.test.ormlite2;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * 数据库操作数据包装类
 */

public class ObjectBaseDao {

	private DatabaseHelper helper;
	private Dao<Class, Integer> articleDaoOpe;
	@SuppressWarnings("unchecked")
	public ObjectBaseDao(Context context, Class typeClass) {
		try {
			helper = DatabaseHelper.getHelper(context);
			// If getHelper or getDao throws SQLException, the error is only printed and
			// articleDaoOpe stays null.
			articleDaoOpe = helper.getDao(typeClass);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 增加一条文章
	 * 
	 * @param article
	 */
	@SuppressWarnings("unchecked")
	public void add(Class article) {
		try {
			// createIfNotExists inserts only when no row with the same id already exists.
			articleDaoOpe.createIfNotExists(article);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	public void Del(Class article) {
		try {
			articleDaoOpe.delete(article);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	public void query() {
		try {
			articleDaoOpe.queryForAll();
			articleDaoOpe.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 释放资源
	public void closeDao() {
		articleDaoOpe = null;
		helper.close();
	}
}
