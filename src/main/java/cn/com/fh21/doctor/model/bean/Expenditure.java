/*
 * Carries a status string and a list of Consult_fees entries on top of Captchar. The getter
 * returns the stored list itself, and toString shows the list through each entry's own toString.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

public class Expenditure extends Captchar{
	private static final long serialVersionUID = 1L;
	private String status; //状态
	private List<Consult_fees> consult_fees;
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public List<Consult_fees> getConsult_fees() {
		return consult_fees;
	}
	public void setConsult_fees(List<Consult_fees> consult_fees) {
		this.consult_fees = consult_fees;
	}
	@Override
	public String toString() {
		return "Expenditure [status=" + status + ", consult_fees="
				+ consult_fees + "]";
	}
}
