/*
 * Holds a doctor's consultation service settings as plain text fields: fees, consult counts and
 * descriptions for booking, chat and telephone, plus the server time, a first-free flag, the
 * telephone opening times and a list of Consult_fees entries. It extends Captchar and adds only
 * getters, setters and a toString that joins every field into one line.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.Arrays;
import java.util.List;

public class DoctorServiceList extends Captchar {
	private static final long serialVersionUID = 1L;
	/**
	 * Every service value here is a String, fees included. A caller must parse it before any sum
	 * or comparison by amount, and must compare codes with equals rather than ==.
	 */
	private String bespeak_desc;//#预约 查看最新
	private String bespeak_fees;//预约的费用
	private String bespeak_consult;//预约最新咨询数
	private String chat_consult;//聊天
	private String chat_fees;//聊天费用
	private String tel_consult;//电话
	private String chat_desc;//#聊天 查看最新
	private String tel_desc;//#电话问诊 查看最新
	private String server_time;//当前时间
	private String firstFree;//是否第一次免费咨询
	/**
	 * The array is stored and returned as the same reference. The getter does not copy it, so
	 * writing into the returned array changes this object.
	 */
	private String[] telServiceTime;//医生电话开放时间
	/**
	 * The getter hands back this same list object, so adding to or removing from it alters the
	 * bean. The field stays null until the setter runs.
	 */
	private List<Consult_fees> consult_fees;
	
	
	public String getBespeak_desc() {
		return bespeak_desc;
	}
	public void setBespeak_desc(String bespeak_desc) {
		this.bespeak_desc = bespeak_desc;
	}
	public String getBespeak_fees() {
		return bespeak_fees;
	}
	public void setBespeak_fees(String bespeak_fees) {
		this.bespeak_fees = bespeak_fees;
	}
	public String getBespeak_consult() {
		return bespeak_consult;
	}
	public void setBespeak_consult(String bespeak_consult) {
		this.bespeak_consult = bespeak_consult;
	}
	public String getFirstFree() {
		return firstFree;
	}
	public void setFirstFree(String firstFree) {
		this.firstFree = firstFree;
	}
	public String[] getTelServiceTime() {
		return telServiceTime;
	}
	public void setTelServiceTime(String[] telServiceTime) {
		this.telServiceTime = telServiceTime;
	}
	public String getChat_desc() {
		return chat_desc;
	}
	public void setChat_desc(String chat_desc) {
		this.chat_desc = chat_desc;
	}
	public String getTel_desc() {
		return tel_desc;
	}
	public void setTel_desc(String tel_desc) {
		this.tel_desc = tel_desc;
	}
	public String getServer_time() {
		return server_time;
	}
	public void setServer_time(String server_time) {
		this.server_time = server_time;
	}
	public String getChat_consult() {
		return chat_consult;
	}
	public void setChat_consult(String chat_consult) {
		this.chat_consult = chat_consult;
	}
	public String getChat_fees() {
		return chat_fees;
	}
	public void setChat_fees(String chat_fees) {
		this.chat_fees = chat_fees;
	}
	public String getTel_consult() {
		return tel_consult;
	}
	public void setTel_consult(String tel_consult) {
		this.tel_consult = tel_consult;
	}
	public List<Consult_fees> getConsult_fees() {
		return consult_fees;
	}
	public void setConsult_fees(List<Consult_fees> consult_fees) {
		this.consult_fees = consult_fees;
	}
	@Override
	public String toString() {
		// Arrays.toString prints the elements of telServiceTime, so two entries a and b show as
		// [a, b], where plain concatenation would print only the array type and hash. A null array
		// prints as null.
		return "DoctorServiceList [bespeak_desc=" + bespeak_desc
				+ ", bespeak_fees=" + bespeak_fees + ", bespeak_consult="
				+ bespeak_consult + ", chat_consult=" + chat_consult
				+ ", chat_fees=" + chat_fees + ", tel_consult=" + tel_consult
				+ ", chat_desc=" + chat_desc + ", tel_desc=" + tel_desc
				+ ", server_time=" + server_time + ", firstFree=" + firstFree
				+ ", telServiceTime=" + Arrays.toString(telServiceTime)
				+ ", consult_fees=" + consult_fees + "]";
	}
	
	
	
}
