/*
 * Holds a list of Holderofanoffice items, and toString prints it together with the inherited
 * logid, errno and errmsg.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

public class HolderOfOfficeInfo extends Captchar {

	private static final long serialVersionUID = 1L;
	private List<Holderofanoffice> holderofanoffice;

	public List<Holderofanoffice> getHolderofanoffice() {
		return holderofanoffice;
	}

	public void setHolderofanoffice(List<Holderofanoffice> holderofanoffice) {
		this.holderofanoffice = holderofanoffice;
	}

	@Override
	public String toString() {
		// The label in the output reads GetHolderOfOffice, not the class name, so a search over
		// logged text must use that label.
		return "GetHolderOfOffice [holderofanoffice=" + holderofanoffice
				+ ", logid=" + logid + ", errno=" + errno + ", errmsg="
				+ errmsg + "]";
	}

}
