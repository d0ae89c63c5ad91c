/*
 * Adds no data to Captchar. Its toString prints the inherited logid, errno and errmsg twice, by
 * field and by getter, then the superclass string, class and hash code.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

public class SaveDoctor   extends Captchar {

	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		return "SaveDoctor [logid=" + logid + ", errno=" + errno + ", errmsg="
				+ errmsg + ", getLogid()=" + getLogid() + ", getErrno()="
				+ getErrno() + ", getErrmsg()=" + getErrmsg() + ", toString()="
				+ super.toString() + ", getClass()=" + getClass()
				+ ", hashCode()=" + hashCode() + "]";
	}

	

}
