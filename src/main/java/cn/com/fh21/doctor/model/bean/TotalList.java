/*
 * Holds six income amounts, all as Strings, on top of Captchar's state. The class does no
 * arithmetic on them: a caller that needs a sum or a net figure must parse each value itself and
 * handle a null or non-numeric one. Accessors only store and return references, so no call order
 * matters.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

public class TotalList extends Captchar {
	
	
	private static final long serialVersionUID = 1L;
	/**
	 * Each income field is independent. punishIncome is stored exactly as given, and nothing here
	 * decides whether it is added to or subtracted from the others.
	 */
	private String iaskIncome;
	private String chatIncome;
	private String onlineIncome;
	private String awardIncome;
	private String punishIncome;
	private String bespeakIncome;
	public String getIaskIncome() {
		return iaskIncome;
	}
	public void setIaskIncome(String iaskIncome) {
		this.iaskIncome = iaskIncome;
	}
	public String getChatIncome() {
		return chatIncome;
	}
	public void setChatIncome(String chatIncome) {
		this.chatIncome = chatIncome;
	}
	public String getOnlineIncome() {
		return onlineIncome;
	}
	public void setOnlineIncome(String onlineIncome) {
		this.onlineIncome = onlineIncome;
	}
	public String getAwardIncome() {
		return awardIncome;
	}
	public void setAwardIncome(String awardIncome) {
		this.awardIncome = awardIncome;
	}
	public String getPunishIncome() {
		return punishIncome;
	}
	public void setPunishIncome(String punishIncome) {
		this.punishIncome = punishIncome;
	}
	public String getBespeakIncome() {
		return bespeakIncome;
	}
	public void setBespeakIncome(String bespeakIncome) {
		this.bespeakIncome = bespeakIncome;
	}
	/**
	 * Lists all six amounts in declaration order. Inherited Captchar fields are not included.
	 */
	@Override
	public String toString() {
		return "TotalList [iaskIncome=" + iaskIncome + ", chatIncome="
				+ chatIncome + ", onlineIncome=" + onlineIncome
				+ ", awardIncome=" + awardIncome + ", punishIncome="
				+ punishIncome + ", bespeakIncome=" + bespeakIncome + "]";
	}
	


	

}
