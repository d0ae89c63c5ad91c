/*
 * Holds the three envelope fields of a reply as plain strings with getters and setters. They are
 * protected so that reply subclasses can read them directly, and the fixed serialVersionUID keeps
 * serialized copies readable.
 */
package cn.com.fh21.doctor.base.bean;

import java.io.Serializable;

/**
 * The envelope of every API reply: {"logid":..., "errno":..., "errmsg":...}. errno "0" means
 * success. Reply beans extend it and add their own fields.
 */
public class Captchar implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String logid;
	protected String errno;
	protected String errmsg;

	public String getLogid() {
		return logid;
	}

	public void setLogid(String logid) {
		this.logid = logid;
	}

	public String getErrno() {
		return errno;
	}

	public void setErrno(String errno) {
		this.errno = errno;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

}
