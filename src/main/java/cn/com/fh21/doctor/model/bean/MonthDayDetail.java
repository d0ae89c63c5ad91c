/*
 * Models one month's income summary with setters: a grand total, per-kind totals in TotalList and
 * one DayList entry per day.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A month's income: the total, the total per kind and one entry per day.
 */
public class MonthDayDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Amount as text; parse it before arithmetic. Nothing here recomputes it from dayList.
	 */
	private String totalMoney;
	private TotalList totalList;
	/**
	 * Null until set or parsed; the setter keeps the caller's list itself.
	 */
	private List<DayList> dayList;

	public String getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

	public TotalList getTotalList() {
		return totalList;
	}

	public void setTotalList(TotalList totalList) {
		this.totalList = totalList;
	}

	public List<DayList> getDayList() {
		return dayList;
	}

	public void setDayList(List<DayList> dayList) {
		this.dayList = dayList;
	}

	@Override
	public String toString() {
		return "MonthDayDetail [totalMoney=" + totalMoney
				+ ", totalList=" + totalList
				+ ", dayList=" + dayList
				+ "]";
	}

}
