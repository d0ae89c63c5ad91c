/*
 * Holds one patient's profile text (uid, default_avatar, name, sex, age, province_city, alia) and
 * four counts, all as Strings. Plain accessors store and return each value unchanged, and toString
 * prints every field for logging.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

public class GetPatientDetail extends Captchar {

	private static final long serialVersionUID = 1L;

	private String uid;
	
	private String default_avatar;
	
	private String name;
	
	private String sex;
	
	private String age ;
	
	private String province_city;
	
	private String alia;
	
	/**
	 * chatNum, telNum, transferTreatmentNum and bookingNum are counts kept as strings, so parse
	 * them before adding or comparing, and expect null when they were never set.
	 */
	private String chatNum;
	
	private String telNum;
	
	private String transferTreatmentNum;
	
	private String bookingNum;

	public String getUid() {
		return uid;
	}

	/**
	 * The bookingNum accessors sit between getUid and setUid, out of field order, which has no
	 * effect on behaviour.
	 */
	public String getBookingNum() {
		return bookingNum;
	}

	public void setBookingNum(String bookingNum) {
		this.bookingNum = bookingNum;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getDefault_avatar() {
		return default_avatar;
	}

	public void setDefault_avatar(String default_avatar) {
		this.default_avatar = default_avatar;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getProvince_city() {
		return province_city;
	}

	public void setProvince_city(String province_city) {
		this.province_city = province_city;
	}

	public String getAlia() {
		return alia;
	}

	public void setAlia(String alia) {
		this.alia = alia;
	}

	public String getChatNum() {
		return chatNum;
	}

	public void setChatNum(String chatNum) {
		this.chatNum = chatNum;
	}

	public String getTelNum() {
		return telNum;
	}

	public void setTelNum(String telNum) {
		this.telNum = telNum;
	}

	public String getTransferTreatmentNum() {
		return transferTreatmentNum;
	}

	public void setTransferTreatmentNum(String transferTreatmentNum) {
		this.transferTreatmentNum = transferTreatmentNum;
	}

	@Override
	public String toString() {
		// Fields print in declaration order, and any left unset show as null.
		return "GetPatientDetail [uid=" + uid + ", default_avatar="
				+ default_avatar + ", name=" + name + ", sex=" + sex + ", age="
				+ age + ", province_city=" + province_city + ", alia=" + alia
				+ ", chatNum=" + chatNum + ", telNum=" + telNum
				+ ", transferTreatmentNum=" + transferTreatmentNum
				+ ", bookingNum=" + bookingNum + "]";
	}
	

	

}
