/*
 * Holds a moneyIncome string, a doctorLevel string and a list of MouthMoney monthly records. The
 * accessors pass values through unchanged, and the list getter returns the stored list itself.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

public class MyIncomeForMonth extends Captchar {
	private static final long serialVersionUID = 1L;
	/**
	 * moneyIncome is package-private, while doctorLevel and monthMoney are private, so only
	 * moneyIncome can be accessed directly from within the package.
	 */
	String moneyIncome;

	public String getMoneyIncome() {
		return moneyIncome;
	}

	public void setMoneyIncome(String moneyIncome) {
		this.moneyIncome = moneyIncome;
	}
	public String getDoctorLevel() {
		return doctorLevel;
	}

	public void setDoctorLevel(String doctorLevel) {
		this.doctorLevel = doctorLevel;
	}


	private String doctorLevel;
	private List<MouthMoney> monthMoney;

	public List<MouthMoney> getMonthMoney() {
		return monthMoney;
	}

	public void setMonthMoney(List<MouthMoney> monthMoney) {
		this.monthMoney = monthMoney;
	}

	@Override
	public String toString() {
		// Adds logid, errno and errmsg inherited from Captchar after the three fields declared in
		// this class.
		return "MyIncomeForMonth [moneyIncome=" + moneyIncome
				+ ", doctorLevel=" + doctorLevel + ", monthMoney=" + monthMoney
				+ ", logid=" + logid + ", errno=" + errno + ", errmsg="
				+ errmsg + "]";
	}

}
