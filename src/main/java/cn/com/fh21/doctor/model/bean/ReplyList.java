/*
 * Carries quick reply entries and their count as text. getList and setList work on the field
 * quickReplyList, so a field-based JSON mapper such as Gson uses that name, not list.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

public class ReplyList extends Captchar {
	private static final long serialVersionUID = -607700577342381122L;
	private String totalNum;
	private List<Reply> quickReplyList;

	public List<Reply> getList() {
		return quickReplyList;
	}

	public void setList(List<Reply> list) {
		this.quickReplyList = list;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}

}
