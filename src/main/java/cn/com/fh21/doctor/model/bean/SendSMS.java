/*
 * Declares no fields; errno and errmsg come from Captchar, and toString prints only that pair.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

/**
 * Reply of the SMS invitation to a patient or doctor; only errno is read.
 */
public class SendSMS extends Captchar {

	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		return "SendSMS [errno=" + errno
				+ ", errmsg=" + errmsg
				+ "]";
	}

}
