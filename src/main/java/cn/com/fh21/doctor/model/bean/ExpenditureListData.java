/*
 * Holds a list of Expend entries and an array of year strings, both stored and returned by
 * reference. toString uses Arrays.toString, so the years print as their elements, such as [a, b],
 * and a null array prints as null.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.Arrays;
import java.util.List;

public class ExpenditureListData extends Captchar {
	
	private static final long serialVersionUID = 1L;
	private List<Expend> expend;
	private String[] years; //支出时间
	
	public List<Expend> getExpend() {
		return expend;
	}
	public void setExpend(List<Expend> expend) {
		this.expend = expend;
	}
	public String[] getYears() {
		return years;
	}
	public void setYears(String[] years) {
		this.years = years;
	}
	@Override
	public String toString() {
		return "ExpenditureListData [expend=" + expend + ", years="
				+ Arrays.toString(years) + "]";
	}
}
