/*
 * Pairs a list of StayResolveModle entries with a total kept as text. Nothing ties total to
 * infolist.size(), so a caller that needs the list length should read it from infolist itself.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

public class StayResolveOrderList extends Captchar {
	private static final long serialVersionUID = 1L;
	private List<StayResolveModle> infolist;
	private String total;

	public List<StayResolveModle> getInfolist() {
		return infolist;
	}

	public void setInfolist(List<StayResolveModle> infolist) {
		this.infolist = infolist;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	@Override
	public String toString() {
		return "StayResolveOrderList [infolist=" + infolist + ", total="
				+ total + "]";
	}

}
