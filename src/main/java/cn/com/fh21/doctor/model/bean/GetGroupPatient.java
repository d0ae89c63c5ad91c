/*
 * Holds a list of GetGroupPatientRet entries plus totalnum; totalnum is text, so comparing it with
 * ret.size() needs Integer.parseInt first.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

public class GetGroupPatient extends Captchar {
	/**{ "res": { "ret": [ { "Id": 8, "GroupId": 1, "Uid": 1339, "Name": "", "Birthday": "2012-08-08 09:00:00", "Age": 3 } ],
	 */
	private static final long serialVersionUID = 1L;
	
	private List<GetGroupPatientRet> ret;
	/**
	 * "totalnum":"2132"标签所有患者个数
	 */
	private String totalnum;
	/**
	 * Returns the stored list itself, or null if it was never set, so check before iterating.
	 */
	public List<GetGroupPatientRet> getRet() {
		return ret;
	}
	public void setRet(List<GetGroupPatientRet> ret) {
		this.ret = ret;
	}
	public String getTotalnum() {
		return totalnum;
	}
	public void setTotalnum(String totalnum) {
		this.totalnum = totalnum;
	}
	
	@Override
	public String toString() {
		return "GetGroupPatient [ret=" + ret + ", totalnum=" + totalnum + "]";
	}

}
