/*
 * Holds a list of RemindList items under remindlist. Getter and setter pass the same list
 * reference through, so a change made by one holder of the list is seen by all.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

public class GetRemind extends Captchar{
	private static final long serialVersionUID = 1L;

	private List<RemindList> remindlist;

	public List<RemindList> getRemindlist() {
		return remindlist;
	}

	public void setRemindlist(List<RemindList> remindlist) {
		this.remindlist = remindlist;
	}

	@Override
	public String toString() {
		return "GetRemind [remindlist=" + remindlist + "]";
	}

	
}
