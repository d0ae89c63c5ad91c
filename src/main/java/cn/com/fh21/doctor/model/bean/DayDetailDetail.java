/*
 * Pairs a money string with a list of DayDetailDetailList rows, on top of the state inherited from
 * Captchar. The total is not derived from the rows.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

public class DayDetailDetail extends Captchar{
	
	private static final long serialVersionUID = 1L;

	private String money;
	/**
	 * Null until set. Callers iterating it must handle both a null and an empty list.
	 */
	private List<DayDetailDetailList> list;
	
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public List<DayDetailDetailList> getList() {
		return list;
	}
	public void setList(List<DayDetailDetailList> list) {
		this.list = list;
	}
	@Override
	public String toString() {
		return "DayDetailDetail [money=" + money + ", list=" + list + "]";
	}
	
}
