/*
 * Serves as both a parsed essay entry and an ORMLite row, with every field a column. Only tag is
 * set locally before storing, and rows of different doctors share one table, told apart by tag.
 */
package cn.com.fh21.doctor.model.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A published essay: an element of the getarticles reply and a row of the local Article table.
 * The server id is the primary key, so storing the same essay twice keeps one row. tag holds
 * the uid of the doctor the row belongs to; it is not part of the reply.
 */
@DatabaseTable(tableName = "Article")
public class Article implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String title;
	@DatabaseField
	private String time;
	@DatabaseField
	private String views;
	@DatabaseField
	private String likenum;
	@DatabaseField
	private String article_url;
	/**
	 * The explicit column name keeps queries on "tag" valid even if the field is renamed.
	 */
	@DatabaseField(columnName = "tag")
	private String tag;

	/**
	 * ORMLite needs a no-argument constructor to build objects from rows read back from the table.
	 */
	public Article() {
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getViews() {
		return views;
	}

	public String getLikenum() {
		return likenum;
	}

	public String getArticle_url() {
		return article_url;
	}

	/**
	 * Set this before saving. Because id is the key, one essay id can carry only one tag at a
	 * time.
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	public String toString() {
		return "Article [id=" + id + ", title=" + title + ", time=" + time
				+ ", views=" + views + ", likenum=" + likenum
				+ ", article_url=" + article_url + ", tag=" + tag + "]";
	}

}
