/*
 * Read-only single-essay payload with title, body content, address, time, and view and like
 * counts. Unlike Article it carries the content and is not a table row. Counts are text, so "9"
 * sorts after "10" unless parsed.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * The essay of getarticle. time is unix seconds.
 */
public class GetArticleArticle implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private String article_url;
	private String time;
	private String views;
	private String likenum;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getArticle_url() {
		return article_url;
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

	@Override
	public String toString() {
		return "GetArticleArticle ["
				+ "title=" + title
				+ ", content=" + content
				+ ", article_url=" + article_url
				+ ", time=" + time
				+ ", views=" + views
				+ ", likenum=" + likenum + "]";
	}

}
