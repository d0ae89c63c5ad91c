/*
 * Reads and writes DoctorUser rows through an ORMLite Dao from the shared DatabaseHelper; SQL
 * errors are printed rather than thrown.
 */
package cn.com.fh21.doctor.test.ormlite2;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class UserDao {

	private DatabaseHelper helper;
	private Dao<DoctorUser, Integer> userDaoOpe;
	
	public UserDao(Context context){
		try {
			helper = DatabaseHelper.getHelper(context);
			// If this throws, userDaoOpe stays null and every later call throws
			// NullPointerException.
			userDaoOpe = helper.getDao(DoctorUser.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 增加一个user
	 * @param user
	 */
	public void add(DoctorUser user) {
		try {
			userDaoOpe.createIfNotExists(user);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public List<DoctorUser> getUsersList() {
		List<DoctorUser> listUser = null;
		try {
			// On failure the method returns null, not an empty list, so callers must check.
			listUser = userDaoOpe.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return listUser;
	}
}
