/*
 * Pairs a quick-reply id with its text. Both are strings, and toString prints them together.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * One quick-reply text of the doctor.
 */
public class Reply implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return "Reply [id=" + id
				+ ", content=" + content
				+ "]";
	}

}
