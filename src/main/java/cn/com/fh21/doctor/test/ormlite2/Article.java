package cn.com.fh21.doctor.test.ormlite2;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** An article row of the test database, belonging to a user (column user_id). */
@DatabaseTable(tableName = "tb_article")
public class Article {

	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String title;
	@DatabaseField(canBeNull = true, foreign = true, columnName = "user_id")
	private DoctorUser user;

	public Article() {
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public DoctorUser getUser() {
		return user;
	}

	public void setUser(DoctorUser user) {
		this.user = user;
	}

	@Override
	public String toString() {
		return "Article [id=" + id + ", title=" + title + ", user=" + user + "]";
	}
}
