/*
 * Pairs a money string with a list of OnLineList entries on top of Captchar, with getters, setters
 * and a text form.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

public class OnLine extends Captchar {
	private static final long serialVersionUID = 1L;
	private String money;
	/**
	 * Stays null until set, and toString then prints "null".
	 */
	private List<OnLineList> list;
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public List<OnLineList> getList() {
		return list;
	}
	public void setList(List<OnLineList> list) {
		this.list = list;
	}
	@Override
	public String toString() {
		return "Online [money=" + money + ", list=" + list + "]";
	}
	
}
