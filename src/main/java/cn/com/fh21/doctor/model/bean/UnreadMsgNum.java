package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

/**
 * Reply of the unread message count call; nothing reads more than errno.
 */
public class UnreadMsgNum extends Captchar {

	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		return "UnreadMsgNum [errno=" + errno
				+ ", errmsg=" + errmsg
				+ "]";
	}

}
