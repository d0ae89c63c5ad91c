/*
 * Adds one string field, hasChase, to Captchar, and toString also prints the inherited logid,
 * errno and errmsg.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

public class HasChase extends Captchar{
	private static final long serialVersionUID = 1L;

	/**
	 * Package-private, so classes in this package can read it without the getter.
	 */
	String hasChase;

	@Override
	public String toString() {
		return "HasChase [hasChase=" + hasChase + ", logid=" + logid
				+ ", errno=" + errno + ", errmsg=" + errmsg + "]";
	}

	public String getHasChase() {
		return hasChase;
	}

	public void setHasChase(String hasChase) {
		this.hasChase = hasChase;
	}
	
	

}
