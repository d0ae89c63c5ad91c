/*
 * Models one bookable period. Every field is read-only text except chooseType, which a screen sets
 * to mark the doctor's pick.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * One bookable period of getvisittime. time is the period (1..3), timestamp unix seconds.
 * chooseType "1" marks the period the doctor picked, "2" the others.
 */
public class GetVisitTime implements Serializable {

	private static final long serialVersionUID = 1L;

	private String date;
	private String week;
	private String time;
	/**
	 * Unix seconds as text: "3600" is one hour after the epoch. Multiply by 1000 for Java
	 * milliseconds.
	 */
	private String timestamp;
	private String chooseType;

	public String getDate() {
		return date;
	}

	public String getWeek() {
		return week;
	}

	public String getTime() {
		return time;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getChooseType() {
		return chooseType;
	}

	/**
	 * Nothing here keeps a single "1"; a caller that marks one period must reset the others to "2"
	 * itself.
	 */
	public void setChooseType(String chooseType) {
		this.chooseType = chooseType;
	}

	@Override
	public String toString() {
		return "GetVisitTime ["
				+ "date=" + date
				+ ", week=" + week
				+ ", time=" + time
				+ ", timestamp=" + timestamp
				+ ", chooseType=" + chooseType + "]";
	}

}
