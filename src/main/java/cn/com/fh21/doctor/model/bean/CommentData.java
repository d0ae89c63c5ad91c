/*
 * Read-only thank-you note with four text fields. comment_time is in seconds, so multiply by 1000
 * for java.util.Date; 60 seconds becomes 60000 milliseconds.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * One thank-you note of getcomment. comment_time is unix seconds.
 */
public class CommentData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String username;
	private String comment_time;
	private String degreename;
	private String content;

	public String getUsername() {
		return username;
	}

	public String getComment_time() {
		return comment_time;
	}

	public String getDegreename() {
		return degreename;
	}

	public String getContent() {
		return content;
	}

	@Override
	public String toString() {
		return "CommentData ["
				+ "username=" + username
				+ ", comment_time=" + comment_time
				+ ", degreename=" + degreename
				+ ", content=" + content + "]";
	}

}
