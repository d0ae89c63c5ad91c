/*
 * Models one chart point with setters, so points can be built by hand or parsed.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * One point of the income chart: the day as yyyyMMdd and that day's income.
 */
public class MapData implements Serializable {

	private static final long serialVersionUID = 1L;
	private String day;
	/**
	 * A double, unlike the text amounts elsewhere; an absent value reads as 0.0.
	 */
	private double income;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public double getIncome() {
		return income;
	}

	public void setIncome(double income) {
		this.income = income;
	}

	@Override
	public String toString() {
		return "MapData [day=" + day
				+ ", income=" + income
				+ "]";
	}

}
