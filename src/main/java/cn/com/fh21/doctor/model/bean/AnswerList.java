/*
 * Read-only answer row that keeps every field as the received text, so callers parse time and
 * compare adopttime themselves.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * One row of the doctor's answers (getanswers). adopttime is "0" while the answer is not
 * adopted; time is unix seconds.
 */
public class AnswerList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String qid;
	private String title;
	private String content;
	private String adopttime;
	/**
	 * Seconds, not milliseconds: multiply by 1000 before building a java.util.Date.
	 */
	private String time;

	public String getQid() {
		return qid;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getAdopttime() {
		return adopttime;
	}

	public String getTime() {
		return time;
	}

	@Override
	public String toString() {
		return "AnswerList ["
				+ "qid=" + qid
				+ ", title=" + title
				+ ", content=" + content
				+ ", adopttime=" + adopttime
				+ ", time=" + time + "]";
	}

}
