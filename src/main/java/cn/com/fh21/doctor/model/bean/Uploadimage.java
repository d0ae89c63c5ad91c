package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

/**
 * Reply of the avatar upload. Only errno is read: 0 ok, 12011 failed, 12013 too large,
 * 12014 wrong format.
 */
public class Uploadimage extends Captchar {

	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		return "Uploadimage [errno=" + errno
				+ ", errmsg=" + errmsg
				+ "]";
	}

}
