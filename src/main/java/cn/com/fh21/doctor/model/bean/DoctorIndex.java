/*
 * Holds the values shown on a doctor's index view: a polling interval, message, chase and booking
 * counts, a stop-visit flag, a rule URL and a list of promotion entries, on top of the state
 * inherited from Captchar. Each field is set and read independently through its accessors.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

public class DoctorIndex extends Captchar{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * pollingTime is kept as text. A caller that schedules with it must parse it, and a null or
	 * non-numeric value is not rejected here.
	 */
	private String pollingTime;
	/**
	 * msgNum, chaseNum and bookingNum are independent text counters. Nothing here checks them
	 * against each other or against the promotion list.
	 */
	private String msgNum;
	
	private String chaseNum;
	private String moneyRuleUrl;
	
	private String bookingNum;
	/**
	 * A string flag rather than a boolean, so callers compare its text value.
	 */
	private String stopVisit;
	/**
	 * Null until set. Code that walks the promotions must handle both a null and an empty list.
	 */
	private List<DoctorIndexPromotion> promotion;
	

	public String getBookingNum() {
		return bookingNum;
	}

	public void setBookingNum(String bookingNum) {
		this.bookingNum = bookingNum;
	}

	public String getStopVisit() {
		return stopVisit;
	}

	public void setStopVisit(String stopVisit) {
		this.stopVisit = stopVisit;
	}


	public String getPollingTime() {
		return pollingTime;
	}

	public void setPollingTime(String pollingTime) {
		this.pollingTime = pollingTime;
	}

	public String getMoneyRuleUrl() {
		return moneyRuleUrl;
	}

	public void setMoneyRuleUrl(String moneyRuleUrl) {
		this.moneyRuleUrl = moneyRuleUrl;
	}

	public String getMsgNum() {
		return msgNum;
	}

	public void setMsgNum(String msgNum) {
		this.msgNum = msgNum;
	}

	public List<DoctorIndexPromotion> getPromotion() {
		return promotion;
	}

	public void setPromotion(List<DoctorIndexPromotion> promotion) {
		this.promotion = promotion;
	}

	public String getChaseNum() {
		return chaseNum;
	}

	public void setChaseNum(String chaseNum) {
		this.chaseNum = chaseNum;
	}

	/**
	 * Prints the seven own fields, with promotion rendered through its list toString. The
	 * inherited logid, errno and errmsg are omitted.
	 */
	@Override
	public String toString() {
		return "DoctorIndex [pollingTime=" + pollingTime + ", msgNum=" + msgNum
				+ ", chaseNum=" + chaseNum + ", moneyRuleUrl=" + moneyRuleUrl
				+ ", bookingNum=" + bookingNum + ", stopVisit=" + stopVisit
				+ ", promotion=" + promotion + "]";
	}

	
	
	
	
	
}
