/*
 * Groups a money string and a doctorLevel string with one IaskList, which in turn holds the answer
 * details. All three are null until set.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

public class Iask extends Captchar {
	private static final long serialVersionUID = 1L;

	/**
	 * money is text, not a number, so a caller must parse it before doing any arithmetic.
	 */
	private String money;

	private String doctorLevel;

	private IaskList list;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getDoctorLevel() {
		return doctorLevel;
	}

	public void setDoctorLevel(String doctorLevel) {
		this.doctorLevel = doctorLevel;
	}

	public IaskList getList() {
		return list;
	}

	public void setList(IaskList list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "Iask [money=" + money + ", doctorLevel=" + doctorLevel
				+ ", list=" + list + "]";
	}

}
