/*
 * Holds a list of GetVisitInfo under info. The list is passed through by reference, and toString
 * prints it through each element's own toString.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

public class GetVisit extends Captchar {
	private static final long serialVersionUID = 1L;
	private List<GetVisitInfo> info;
	public List<GetVisitInfo> getInfo() {
		return info;
	}
	public void setInfo(List<GetVisitInfo> info) {
		this.info = info;
	}
	@Override
	public String toString() {
		return "GetVisit [info=" + info + "]";
	}
	

}
