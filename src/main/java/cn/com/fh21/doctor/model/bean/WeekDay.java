package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * One column of the weekly clinic table: the morning, afternoon and night slots of a weekday, each
 * with its visit type, price and id.
 */
public class WeekDay implements Serializable {

	private static final long serialVersionUID = 1L;
	private String morningType;// 上午门诊
	private String morningMoney;
	private String aftrernoonType;// 下午门诊
	private String aftrernoonMoney;
	private String nightType;// 晚上门诊
	private String nightMoney;
	private String morningId;// 上午门诊id
	private String afternoonId;// 下午门诊id
	private String nightId;// 晚上门诊id

	public String getMorningType() {
		return morningType;
	}

	public void setMorningType(String morningType) {
		this.morningType = morningType;
	}

	public String getMorningMoney() {
		return morningMoney;
	}

	public void setMorningMoney(String morningMoney) {
		this.morningMoney = morningMoney;
	}

	public String getAftrernoonType() {
		return aftrernoonType;
	}

	public void setAftrernoonType(String aftrernoonType) {
		this.aftrernoonType = aftrernoonType;
	}

	public String getAftrernoonMoney() {
		return aftrernoonMoney;
	}

	public void setAftrernoonMoney(String aftrernoonMoney) {
		this.aftrernoonMoney = aftrernoonMoney;
	}

	public String getNightType() {
		return nightType;
	}

	public void setNightType(String nightType) {
		this.nightType = nightType;
	}

	public String getNightMoney() {
		return nightMoney;
	}

	public void setNightMoney(String nightMoney) {
		this.nightMoney = nightMoney;
	}
	
	
	public String getMorningId() {
		return morningId;
	}

	public void setMorningId(String morningId) {
		this.morningId = morningId;
	}
	
	public String getAfternoonId() {
		return afternoonId;
	}

	public void setAfternoonId(String afternoonId) {
		this.afternoonId = afternoonId;
	}

	public String getNightId() {
		return nightId;
	}

	public void setNightId(String nightId) {
		this.nightId = nightId;
	}

	

	@Override
	public String toString() {
		return "WeekDay [morningType=" + morningType
				+ ", morningMoney=" + morningMoney + ", aftrernoonType="
				+ aftrernoonType + ", aftrernoonMoney=" + aftrernoonMoney
				+ ", nightType=" + nightType + ", nightMoney=" + nightMoney
				+ ", morningId=" + morningId + ", afternoonId=" + afternoonId
				+ ", nightId=" + nightId + "]";
	}

	/**
	 * Type then price for morning, afternoon and night, then the three slot ids.
	 */
	public WeekDay(String morningType, String morningMoney,
			String aftrernoonType, String aftrernoonMoney, String nightType,
			String nightMoney,String morningId, String afternoonId, String nightId) {
		super();
		this.morningType = morningType;
		this.morningMoney = morningMoney;
		this.aftrernoonType = aftrernoonType;
		this.aftrernoonMoney = aftrernoonMoney;
		this.nightType = nightType;
		this.nightMoney = nightMoney;
		this.morningId = morningId;
		this.afternoonId = afternoonId;
		this.nightId = nightId;
	}

	
	
	
}
