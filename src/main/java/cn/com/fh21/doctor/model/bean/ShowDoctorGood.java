/*
 * Holds a list of ShowDoctorGoodCategory entries on top of Captchar. toString prints that list
 * followed by the inherited logid, errno and errmsg, each null when unset.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

public class ShowDoctorGood extends Captchar {
	private static final long serialVersionUID = 1L;
	private List<ShowDoctorGoodCategory> category;

	public List<ShowDoctorGoodCategory> getCategory() {
		return category;
	}

	public void setCategory(List<ShowDoctorGoodCategory> category) {
		this.category = category;
	}

	@Override
	public String toString() {
		return "ShowDoctorGood [category=" + category + ", logid=" + logid
				+ ", errno=" + errno + ", errmsg=" + errmsg + "]";
	}

}
