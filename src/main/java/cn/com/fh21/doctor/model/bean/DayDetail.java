/*
 * Groups one day's earnings as a total money string plus six sub-records. punish and award share
 * the DayDetailDetail type, and bespeak, online and chat share the OnLine type. Each part is set
 * separately, and no total is computed from the parts.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

public class DayDetail extends Captchar{

	private static final long serialVersionUID = 1L;

	/**
	 * Stored as given and never summed from the sub-records, so it can disagree with their own
	 * money values.
	 */
	private String money;
	private Iask iask;
	private DayDetailDetail punish;
	private DayDetailDetail award;
	/**
	 * Three fields share the OnLine type but are separate references. Setting one leaves the
	 * others null until they are set.
	 */
	private OnLine bespeak;
	private OnLine online;
	private OnLine chat;
	
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	
	public OnLine getOnline() {
		return online;
	}
	public void setOnline(OnLine online) {
		this.online = online;
	}
	public Iask getIask() {
		return iask;
	}
	public void setIask(Iask iask) {
		this.iask = iask;
	}
	public DayDetailDetail getPunish() {
		return punish;
	}
	public void setPunish(DayDetailDetail punish) {
		this.punish = punish;
	}
	public DayDetailDetail getAward() {
		return award;
	}
	public void setAward(DayDetailDetail award) {
		this.award = award;
	}
	public OnLine getChat() {
		return chat;
	}
	public void setChat(OnLine chat) {
		this.chat = chat;
	}
	public OnLine getBespeak() {
		return bespeak;
	}
	public void setBespeak(OnLine bespeak) {
		this.bespeak = bespeak;
	}
	
	
	/**
	 * Omits the inherited logid, errno and errmsg, and relies on each sub-record's own toString
	 * for its part.
	 */
	@Override
	public String toString() {
		return "DayDetail [money=" + money + ", iask=" + iask + ", punish="
				+ punish + ", award=" + award + ", bespeak=" + bespeak
				+ ", online=" + online + ", chat=" + chat + "]";
	}
}
