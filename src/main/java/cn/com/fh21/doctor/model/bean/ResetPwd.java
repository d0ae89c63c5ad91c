/*
 * Declares no fields; errno and errmsg come from Captchar, and toString prints only those two.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

/**
 * Reply of the password reset; only errno is read.
 */
public class ResetPwd extends Captchar {

	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		return "ResetPwd [errno=" + errno
				+ ", errmsg=" + errmsg
				+ "]";
	}

}
