/*
 * Groups string values for an income page (todayMoneyData, monthMoneyData, preMonthCount,
 * moneyBalance) with a list of MapData entries. The accessors pass values straight through without
 * parsing, and toString also prints fields inherited from Captchar.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.ArrayList;

/**
 * 我的收入页面
 */
public class MyIncome extends Captchar {
	private static final long serialVersionUID = 1L;
	private String todayMoneyData;
	private String monthMoneyData;
	private String preMonthCount;
	private String moneyBalance;

	public String getTodayMoneyData() {
		return todayMoneyData;
	}

	public void setTodayMoneyData(String todayMoneyData) {
		this.todayMoneyData = todayMoneyData;
	}

	public String getMonthMoneyData() {
		return monthMoneyData;
	}

	public void setMonthMoneyData(String monthMoneyData) {
		this.monthMoneyData = monthMoneyData;
	}

	public String getPreMonthCount() {
		return preMonthCount;
	}

	public void setPreMonthCount(String preMonthCount) {
		this.preMonthCount = preMonthCount;
	}

	public String getMoneyBalance() {
		return moneyBalance;
	}

	public void setMoneyBalance(String moneyBalance) {
		this.moneyBalance = moneyBalance;
	}

	/**
	 * Returns the stored list itself, so a caller that modifies it also changes this object's
	 * contents.
	 */
	public ArrayList<MapData> getMapData() {
		return mapData;
	}

	public void setMapData(ArrayList<MapData> mapData) {
		this.mapData = mapData;
	}

	@Override
	public String toString() {
		// logid, errno and errmsg are not declared in this class; they are inherited from Captchar
		// and must remain accessible there for this to compile.
		return "MyIncome [todayMoneyData=" + todayMoneyData
				+ ", monthMoneyData=" + monthMoneyData + ", preMonthCount="
				+ preMonthCount + ", moneyBalance=" + moneyBalance
				+ ", mapData=" + mapData + ", logid=" + logid + ", errno="
				+ errno + ", errmsg=" + errmsg + "]";
	}

	/**
	 * mapData has package-private access, unlike the private fields above, so other classes in
	 * this package can read or replace it without the accessors; it stays null until something
	 * sets it.
	 */
	ArrayList< MapData>mapData ;

}
