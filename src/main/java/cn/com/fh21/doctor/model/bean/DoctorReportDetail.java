/*
 * Carries six counts and a percent value, all as strings, each with a plain getter and setter.
 * Nothing is parsed or checked, so a missing value stays null and toString prints it as "null".
 * DoctorReport holds one instance.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

public class DoctorReportDetail implements Serializable {

	private static final long serialVersionUID = 1L;
	private String relationNum;
	private String tanksNum;
	private String giftNum;
	private String bespeakNum;
	private String chatNum;
	private String onlineNum;
	/**
	 * Arithmetic on percent or on any count needs Integer.parseInt or Double.parseDouble first,
	 * which throws NumberFormatException on null or non-numeric text.
	 */
	private String percent;
	
	
	
	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public String getRelationNum() {
		return relationNum;
	}

	public void setRelationNum(String relationNum) {
		this.relationNum = relationNum;
	}

	public String getTanksNum() {
		return tanksNum;
	}

	public void setTanksNum(String tanksNum) {
		this.tanksNum = tanksNum;
	}

	public String getGiftNum() {
		return giftNum;
	}

	public void setGiftNum(String giftNum) {
		this.giftNum = giftNum;
	}

	public String getBespeakNum() {
		return bespeakNum;
	}

	public void setBespeakNum(String bespeakNum) {
		this.bespeakNum = bespeakNum;
	}

	public String getChatNum() {
		return chatNum;
	}

	public void setChatNum(String chatNum) {
		this.chatNum = chatNum;
	}

	
	
	public String getOnlineNum() {
		return onlineNum;
	}

	public void setOnlineNum(String onlineNum) {
		this.onlineNum = onlineNum;
	}

	@Override
	public String toString() {
		return "DoctorReportDetail [relationNum=" + relationNum + ", tanksNum="
				+ tanksNum + ", giftNum=" + giftNum + ", bespeakNum="
				+ bespeakNum + ", chatNum=" + chatNum + ", onlineNum="
				+ onlineNum + ", percent=" + percent + "]";
	}
	
	
}
