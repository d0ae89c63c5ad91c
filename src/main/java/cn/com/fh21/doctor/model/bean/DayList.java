/*
 * Read-only day entry of a monthly income list. income stays text so showIncome can show it
 * unchanged; "-5.00" parses negative and shows green.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * One day of a month's income: day is "yyyy-MM-dd", income the amount as text.
 */
public class DayList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String day;
	private String income;

	public String getDay() {
		return day;
	}

	public String getIncome() {
		return income;
	}

	@Override
	public String toString() {
		return "DayList ["
				+ "day=" + day
				+ ", income=" + income + "]";
	}

}
