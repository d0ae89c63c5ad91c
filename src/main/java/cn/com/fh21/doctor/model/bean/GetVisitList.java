/*
 * Holds a list of GetVisitListInfo under info. It has the same shape as GetVisit but a different
 * element type, so the two cannot stand in for each other.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

public class GetVisitList extends Captchar {

	private static final long serialVersionUID = 1L;

	private List<GetVisitListInfo> info;

	public List<GetVisitListInfo> getInfo() {
		return info;
	}

	public void setInfo(List<GetVisitListInfo> info) {
		this.info = info;
	}

	@Override
	public String toString() {
		return "GetVisitList [info=" + info + "]";
	}
	
	
}
