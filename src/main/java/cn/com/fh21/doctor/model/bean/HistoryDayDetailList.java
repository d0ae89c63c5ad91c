/*
 * Models one month of income history as read-only text filled by parsing.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * One month of gethistorymoney: month "yyyyMM" and its income as text. No screen reads it.
 */
public class HistoryDayDetailList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Six characters: substring(0, 4) gives the year and substring(4) gives the month.
	 */
	private String month;
	private String income;

	public String getMonth() {
		return month;
	}

	public String getIncome() {
		return income;
	}

	@Override
	public String toString() {
		return "HistoryDayDetailList ["
				+ "month=" + month
				+ ", income=" + income + "]";
	}

}
