/*
 * Read-only award or punishment row with time, remark and amount as text. The no-argument
 * constructor leaves all three null, and that is how a header instance is made.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * One award or punishment row of a day's income. An empty instance is the table header.
 */
public class DayDetailDetailList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String time;
	private String remark;
	private String money;

	public DayDetailDetailList() {
	}

	public String getTime() {
		return time;
	}

	public String getRemark() {
		return remark;
	}

	public String getMoney() {
		return money;
	}

	@Override
	public String toString() {
		return "DayDetailDetailList ["
				+ "time=" + time
				+ ", remark=" + remark
				+ ", money=" + money + "]";
	}

}
