/*
 * Wraps an OrmLite Dao for Article rows in the test database, taken from the shared DatabaseHelper
 * when the object is built. Every method catches SQLException, prints it and returns null or
 * nothing. A null list therefore means the query failed, while an empty list means no rows
 * matched; for the id lookups, null also means no row had that id.
 */
package cn.com.fh21.doctor.test.ormlite2;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/** The test database's article operations, in the form of UserDao. */
public class ArticleDao {

	private DatabaseHelper helper;
	private Dao<Article, Integer> articleDaoOpe;

	public ArticleDao(Context context) {
		try {
			// The helper is kept in a field because getArticleWithUser needs a second Dao from it
			// later.
			helper = DatabaseHelper.getHelper(context);
			articleDaoOpe = helper.getDao(Article.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void add(Article article) {
		try {
			articleDaoOpe.create(article);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public List<Article> getArticleList() {
		try {
			return articleDaoOpe.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The article; its user carries only the id. */
	public Article getArticleById(int id) {
		try {
			return articleDaoOpe.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The article with its user read in full. */
	public Article getArticleWithUser(int id) {
		try {
			Article article = articleDaoOpe.queryForId(id);
			if (article != null && article.getUser() != null) {
				// Fills the user object, which until now held only its id, from its own tb_user
				// row.
				helper.getDao(DoctorUser.class).refresh(article.getUser());
			}
			return article;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	public List<Article> listByUserId(int userId) {
		try {
			return articleDaoOpe.queryBuilder().where().eq("user_id", userId).query();
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}
}
