/*
 * Wraps a single text string. Question keeps a list of these, so each list element is one object
 * with a content value.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * One supplement text of a question.
 */
public class Supply implements Serializable {

	private static final long serialVersionUID = 1L;
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return "Supply [content=" + content
				+ "]";
	}

}
