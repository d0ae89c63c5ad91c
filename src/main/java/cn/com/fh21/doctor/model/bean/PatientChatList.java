/*
 * Pairs a count kept as text (total) with a list of PatientChatListinfo entries (info). Either is
 * null when absent, and nothing here checks that the count matches the list size.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

public class PatientChatList extends Captchar {
	private static final long serialVersionUID = 1L;
	private String total;
	private List<PatientChatListinfo> info;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public List<PatientChatListinfo> getInfo() {
		return info;
	}

	public void setInfo(List<PatientChatListinfo> info) {
		this.info = info;
	}

	@Override
	public String toString() {
		return "PatientChatList [total=" + total + ", info=" + info + "]";
	}

}
