/*
 * Extends Captchar, which supplies errno and errmsg. Its one field of its own is uid, and toString
 * prints uid together with the inherited pair.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

/**
 * Reply of the password change: the user's uid.
 */
public class Password extends Captchar {

	private static final long serialVersionUID = 1L;
	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public String toString() {
		return "Password [uid=" + uid
				+ ", errno=" + errno
				+ ", errmsg=" + errmsg
				+ "]";
	}

}
