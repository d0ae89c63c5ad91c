/*
 * Models one stop-visit notice with setters for every field, so it can be parsed inside
 * GetStopVsit or built by hand.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * One stop-visit notice: its id, the end time (unix seconds as text) and the notice text.
 */
public class Info implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * Seconds as text: multiply by 1000 for Java millisecond times, so "86400" becomes 86400000.
	 */
	private String endtime;
	/**
	 * Shown as given, with no trimming or length check here.
	 */
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return "Info [id=" + id
				+ ", endtime=" + endtime
				+ ", content=" + content
				+ "]";
	}

}
