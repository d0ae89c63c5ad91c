/*
 * Carries consultation pricing as seven String fields with a getter and setter for each, on top of
 * the state inherited from Captchar. Neither cost nor discount_cost is computed from the other.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

public class Consult_fees extends Captchar {

	private String count_time;
	/**
	 * cost and discount_cost are kept as separate texts, so any discount arithmetic requires the
	 * caller to parse both values first.
	 */
	private String cost;
	private String cost_remark;
	private String service_remark;
	private String activity;
	private String discount_cost;
	/**
	 * caseinfo is a plain string, unrelated to the pricing fields as far as this class goes.
	 */
	private String caseinfo;
	
	public String getCount_time() {
		return count_time;
	}
	public void setCount_time(String count_time) {
		this.count_time = count_time;
	}
	public String getCost() {
		return cost;
	}
	public void setCost(String cost) {
		this.cost = cost;
	}
	public String getCost_remark() {
		return cost_remark;
	}
	public void setCost_remark(String cost_remark) {
		this.cost_remark = cost_remark;
	}
	public String getService_remark() {
		return service_remark;
	}
	public void setService_remark(String service_remark) {
		this.service_remark = service_remark;
	}
	public String getActivity() {
		return activity;
	}
	public void setActivity(String activity) {
		this.activity = activity;
	}
	public String getDiscount_cost() {
		return discount_cost;
	}
	public void setDiscount_cost(String discount_cost) {
		this.discount_cost = discount_cost;
	}
	public String getCaseinfo() {
		return caseinfo;
	}
	public void setCaseinfo(String caseinfo) {
		this.caseinfo = caseinfo;
	}
	/**
	 * Prints only this class's own fields. The inherited logid, errno and errmsg are left out.
	 */
	@Override
	public String toString() {
		return "Consult_fees [count_time=" + count_time + ", cost=" + cost
				+ ", cost_remark=" + cost_remark + ", service_remark="
				+ service_remark + ", activity=" + activity
				+ ", discount_cost=" + discount_cost + ", caseinfo=" + caseinfo
				+ "]";
	}	
	
	
	
}
