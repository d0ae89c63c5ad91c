package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * A user shown on the question detail screen: province by IP and the display nickname.
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String ip_province;
	private String frontend_nickname;

	public String getIp_province() {
		return ip_province;
	}

	public void setIp_province(String ip_province) {
		this.ip_province = ip_province;
	}

	public String getFrontend_nickname() {
		return frontend_nickname;
	}

	public void setFrontend_nickname(String frontend_nickname) {
		this.frontend_nickname = frontend_nickname;
	}

	@Override
	public String toString() {
		return "UserInfo [ip_province=" + ip_province
				+ ", frontend_nickname=" + frontend_nickname
				+ "]";
	}

}
