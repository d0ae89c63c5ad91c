package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * One voice clip of a chat message's media. Kept as an element of Media.voice so the
 * clip list survives the JSON round trip through the chat tables.
 */
public class Voice implements Serializable {

	private static final long serialVersionUID = 1L;
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "Voice [url=" + url
				+ "]";
	}

}
