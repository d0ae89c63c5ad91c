/*
 * Holds a list of FinishInfolist orders and total, the entry count kept as text. The two are set
 * separately, so nothing in this class keeps total equal to infolist.size().
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

public class FinishOrderList extends Captchar {
	private static final long serialVersionUID = 1L;
	private List<FinishInfolist> infolist;
	private String total;//总条目数
	
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public List<FinishInfolist> getInfolist() {
		return infolist;
	}
	public void setInfolist(List<FinishInfolist> infolist) {
		this.infolist = infolist;
	}
	@Override
	public String toString() {
		return "FinishOrderList [infolist=" + infolist + ", total=" + total
				+ "]";
	}
}
