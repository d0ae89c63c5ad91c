/*
 * Declares no fields. toString shows the inherited errno and errmsg, and because errno is a
 * string, the success test is a string equality.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

/**
 * Reply of bespeak setreferral (refer a booking order to another doctor). Only errno/errmsg are
 * read: "0" means the referral was accepted.
 */
public class SetReferral extends Captchar {

	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		return "SetReferral ["
				+ "errno=" + errno
				+ ", errmsg=" + errmsg + "]";
	}

}
