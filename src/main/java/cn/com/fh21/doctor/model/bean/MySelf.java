/*
 * Holds seven string values on top of what Captchar carries, each read and written through a plain
 * getter and setter, plus a one-line text form.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

public class MySelf extends Captchar {
	private static final long serialVersionUID = 1L;
	private String backend_nickname;
	private String default_avatar;
	/**
	 * Count-like values such as patientNum, coinNum and giftNum are strings, so callers must parse
	 * them before arithmetic; an unset field stays null.
	 */
	private String patientNum;
	private String workDay;
	private String coinNum;
	private String giftNum;
	private String tanksNum;
	
	public String getPatientNum() {
		return patientNum;
	}
	public String getBackend_nickname() {
		return backend_nickname;
	}

	public void setBackend_nickname(String backend_nickname) {
		this.backend_nickname = backend_nickname;
	}

	public String getDefault_avatar() {
		return default_avatar;
	}
	public void setDefault_avatar(String default_avatar) {
		this.default_avatar = default_avatar;
	}
	public void setPatientNum(String patientNum) {
		this.patientNum = patientNum;
	}
	public String getWorkDay() {
		return workDay;
	}
	public void setWorkDay(String workDay) {
		this.workDay = workDay;
	}
	public String getCoinNum() {
		return coinNum;
	}
	public void setCoinNum(String coinNum) {
		this.coinNum = coinNum;
	}
	public String getGiftNum() {
		return giftNum;
	}
	public void setGiftNum(String giftNum) {
		this.giftNum = giftNum;
	}
	public String getTanksNum() {
		return tanksNum;
	}
	public void setTanksNum(String tanksNum) {
		this.tanksNum = tanksNum;
	}
	@Override
	public String toString() {
		// Lists only this class's seven fields, not anything inherited from Captchar.
		return "MySelf [backend_nickname=" + backend_nickname
				+ ", default_avatar=" + default_avatar + ", patientNum="
				+ patientNum + ", workDay=" + workDay + ", coinNum=" + coinNum
				+ ", giftNum=" + giftNum + ", tanksNum=" + tanksNum + "]";
	}
	
}
