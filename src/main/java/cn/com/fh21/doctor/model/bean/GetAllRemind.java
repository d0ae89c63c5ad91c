/*
 * Wraps one AllRemind object in the remind field on top of Captchar. toString delegates to it and
 * prints remind=null before the setter runs.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

public class GetAllRemind extends Captchar {
	private static final long serialVersionUID = 1L;
	private AllRemind remind;

	public AllRemind getRemind() {
		return remind;
	}

	public void setRemind(AllRemind remind) {
		this.remind = remind;
	}
	
	@Override
	public String toString() {
		return "GetAllRemind [remind=" + remind + "]";
	}
}
