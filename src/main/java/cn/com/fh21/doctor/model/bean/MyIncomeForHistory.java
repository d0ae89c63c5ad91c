/*
 * Pairs a String array, historyList, with a List of MoneyData records; each is set on its own and
 * nothing keeps their lengths aligned. toString uses Arrays.toString, so the array's elements are
 * printed rather than its identity hash.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.Arrays;
import java.util.List;

public class MyIncomeForHistory extends Captchar {
	/**
	 * 历史收入列表数据
	 */
	private static final long serialVersionUID = 1L;
	private String[] historyList;
	private List<MoneyData> moneyData;

	public String[] getHistoryList() {
		return historyList;
	}

	public void setHistoryList(String[] historyList) {
		this.historyList = historyList;
	}

	public List<MoneyData> getMoneyData() {
		return moneyData;
	}

	public void setMoneyData(List<MoneyData> moneyData) {
		this.moneyData = moneyData;
	}

	@Override
	public String toString() {
		return "MyIncomeForHistory [historyList="
				+ Arrays.toString(historyList) + ", moneyData=" + moneyData
				+ "]";
	}

}
