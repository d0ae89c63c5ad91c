/*
 * Read-only follow-up entry in which type alone picks the speaker. Only "0" is the patient, so "1"
 * and "2" both count as doctor answers.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * One follow-up of a question. type "0" is the patient's follow-up question, any other
 * value the doctor's follow-up answer; time is unix seconds.
 */
public class Chase implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	/**
	 * Seconds since the epoch; multiply by 1000 for Java date APIs.
	 */
	private String time;
	private String content;

	public String getType() {
		return type;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	@Override
	public String toString() {
		return "Chase ["
				+ "type=" + type
				+ ", time=" + time
				+ ", content=" + content + "]";
	}

}
