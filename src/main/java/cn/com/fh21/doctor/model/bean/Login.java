/*
 * Carries the string values of a login: mobile, uid, usertype, saltkey, mac and three mqtt
 * settings (url, user and pwd). Each getter and setter returns or stores the value exactly as
 * given, so an unset field reads as null and nothing here validates a value.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

/**接口登陆实体类
 */
public class Login extends Captchar {

	private static final long serialVersionUID = 1L;
	private String mobile;// 手机号
	private String uid;
	private String usertype;
	private String saltkey;
	private String mac;
	private String mqtturl;

	public String getMqttpwd() {
		return mqttpwd;
	}

	public void setMqttpwd(String mqttpwd) {
		this.mqttpwd = mqttpwd;
	}

	public String getMqttuser() {
		return mqttuser;
	}

	public void setMqttuser(String mqttuser) {
		this.mqttuser = mqttuser;
	}

	/**
	 * These two fields are declared after their accessors but are ordinary private instance
	 * fields, and where a field is declared does not change how the accessors behave.
	 */
	private String mqttpwd;
	private String mqttuser;
	
	public String getMqtturl() {
		return mqtturl;
	}

	public void setMqtturl(String mqtturl) {
		this.mqtturl = mqtturl;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSaltkey() {
		return saltkey;
	}

	public void setSaltkey(String saltkey) {
		this.saltkey = saltkey;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	@Override
	public String toString() {
		// Prints only mobile, uid, usertype, saltkey and mac, so mqtturl, mqttuser and mqttpwd
		// never appear in the output.
		return "Login [mobile=" + mobile + ", uid=" + uid + ", usertype="
				+ usertype + ", saltkey=" + saltkey + ",mac=" + mac + "]";
	}
}
