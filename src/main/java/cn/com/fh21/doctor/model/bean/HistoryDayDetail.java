/*
 * Holds a list of HistoryDayDetailList plus a String array of years.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.Arrays;
import java.util.List;

public class HistoryDayDetail extends Captchar {
	private static final long serialVersionUID = 1L;
	
	private List<HistoryDayDetailList> list;
	private String[] years;
	public List<HistoryDayDetailList> getList() {
		return list;
	}
	public void setList(List<HistoryDayDetailList> list) {
		this.list = list;
	}
	/**
	 * The array itself is returned, so writing into it changes this bean.
	 */
	public String[] getYears() {
		return years;
	}
	public void setYears(String[] years) {
		this.years = years;
	}
	@Override
	public String toString() {
		// Arrays.toString prints the elements, so years {"A","B"} shows as [A, B] rather than an
		// array identity, and a null array prints null.
		return "HistoryDayDetail [list=" + list + ", years="
				+ Arrays.toString(years) + "]";
	}
	
	

}
