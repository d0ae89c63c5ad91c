/*
 * Holds three string values, addNum, delNum and money, with getters and setters that store and
 * return each value unchanged; it extends Captchar and adds no parsing or checks.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

public class IaskListDetail extends Captchar {

	private static final long serialVersionUID = 1L;
	private String addNum;
	private String delNum;
	private String money;

	public String getAddNum() {
		return addNum;
	}

	public void setAddNum(String addNum) {
		this.addNum = addNum;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getDelNum() {
		return delNum;
	}

	public void setDelNum(String delnum) {
		this.delNum = delnum;
	}

	@Override
	public String toString() {
		// The output lists money before delNum, so it does not follow the field order.
		return "IaskListDetail [addNum=" + addNum + ", money=" + money
				+ ", delNum=" + delNum + "]";
	}

}
