/*
 * A serializable holder for one income row, keeping time, order number and amount as the strings
 * received. Its getters and setters only store and return values. toString prints all three fields
 * for logging.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * One row of a day's income section: time, order number and amount.
 */
public class OnLineList implements Serializable {

	private static final long serialVersionUID = 1L;
	private String time;
	private String orderNum;
	/**
	 * money stays text, so a total over several rows must parse each amount first. For example,
	 * "3.50" + "2" as strings gives "3.502", not 5.5.
	 */
	private String money;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	@Override
	public String toString() {
		return "OnLineList [time=" + time
				+ ", orderNum=" + orderNum
				+ ", money=" + money
				+ "]";
	}

}
