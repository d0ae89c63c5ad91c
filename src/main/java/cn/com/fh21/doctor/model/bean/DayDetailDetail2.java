/*
 * Pairs a money string with a list of DayDetailDetailList2 rows, on top of the state inherited
 * from Captchar. It mirrors DayDetailDetail but uses the other row type.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

public class DayDetailDetail2 extends Captchar{
	
	private static final long serialVersionUID = 1L;

	private String money;
	/**
	 * Holds DayDetailDetailList2 rows, so it cannot be assigned from a DayDetailDetail list.
	 */
	private List<DayDetailDetailList2> list;
	
	
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public List<DayDetailDetailList2> getList() {
		return list;
	}
	public void setList(List<DayDetailDetailList2> list) {
		this.list = list;
	}
	
	@Override
	public String toString() {
		return "DayDetailDetail [money=" + money + ", list=" + list + "]";
	}
}
