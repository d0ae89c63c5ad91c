/*
 * Models one picture entry of Media.img as a single mutable URL.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * One picture of a chat message's media: {"url": ...}. Rows not yet sent hold a file:// URL.
 */
public class Img implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Text as given; nothing here checks its scheme.
	 */
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "Img [url=" + url
				+ "]";
	}

}
