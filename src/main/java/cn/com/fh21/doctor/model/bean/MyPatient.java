/*
 * Models a patient row that also serves as a full reply, so it carries Captchar's errno and errmsg
 * as well. It can be parsed, built empty and filled through setters, or built in one step with the
 * ten-argument constructor. All values stay text, so numeric ones must be parsed before
 * arithmetic.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

/**
 * One patient of the doctor (a patientlist row), also the reply of the single patient lookup.
 * id, uid, fuid, time, close, status and utime are numeric text; time and utime are unix
 * seconds. status "1" means shown. The avatar URL is the JSON key avater (column avatar).
 */
public class MyPatient extends Captchar {

	private static final long serialVersionUID = 1L;
	private String id;
	private String uid;
	private String fuid;
	private String time;
	private String close;
	private String status;
	/**
	 * Seconds as text: multiply by 1000 for Java time, so "60" gives 60000 ms.
	 */
	private String utime;
	private String remark;
	private String username;
	/**
	 * Spelled avater to match the reply key; renaming it stops a parser that matches by name from
	 * filling it.
	 */
	private String avater;

	/**
	 * Leaves every field null, for parsing or for filling one setter at a time.
	 */
	public MyPatient() {
	}

	/**
	 * Parameters run id, uid, fuid, time, close, remark, username, utime, avater, status, which is
	 * not the field order. Since all are String, a swapped argument still compiles.
	 */
	public MyPatient(String id, String uid, String fuid, String time,
			String close, String remark, String username, String utime,
			String avater, String status) {
		// Runs Captchar's no-argument constructor, just as the implicit call would.
		super();
		this.id = id;
		this.uid = uid;
		this.fuid = fuid;
		this.time = time;
		this.close = close;
		this.remark = remark;
		this.username = username;
		this.utime = utime;
		this.avater = avater;
		this.status = status;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getFuid() {
		return fuid;
	}

	public void setFuid(String fuid) {
		this.fuid = fuid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getClose() {
		return close;
	}

	public void setClose(String close) {
		this.close = close;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUtime() {
		return utime;
	}

	public void setUtime(String utime) {
		this.utime = utime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAvater() {
		return avater;
	}

	public void setAvater(String avater) {
		this.avater = avater;
	}

	@Override
	public String toString() {
		return "MyPatient [id=" + id
				+ ", uid=" + uid
				+ ", fuid=" + fuid
				+ ", time=" + time
				+ ", close=" + close
				+ ", status=" + status
				+ ", utime=" + utime
				+ ", remark=" + remark
				+ ", username=" + username
				+ ", avater=" + avater
				+ ", errno=" + errno
				+ ", errmsg=" + errmsg
				+ "]";
	}

}
