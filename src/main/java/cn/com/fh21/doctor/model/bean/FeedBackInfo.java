/*
 * Read-only record of an earlier feedback entry with four text fields. An empty replay tells a
 * waiting entry from an answered one. time is in seconds, so multiply by 1000 for Java dates.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * One earlier feedback: its type name, text, the service reply (empty while waiting) and
 * time in unix seconds.
 */
public class FeedBackInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String content;
	private String replay;
	private String time;

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getReplay() {
		return replay;
	}

	public String getTime() {
		return time;
	}

	@Override
	public String toString() {
		return "FeedBackInfo ["
				+ "type=" + type
				+ ", content=" + content
				+ ", replay=" + replay
				+ ", time=" + time + "]";
	}

}
