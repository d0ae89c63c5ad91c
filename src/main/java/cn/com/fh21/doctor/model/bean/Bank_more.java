/*
 * Holds the payee bank details as plain text fields and is passed between screens as a whole.
 * Every field has a setter. Every field except bank_type also has a getter, so bank_type shows up
 * only through toString.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * The doctor's payee bank account (an entry of the userinfo bank_more list). bank is the
 * branch, bank_type the id of the chosen BankType, bankname its name, bankid the card number.
 * It travels in Intents, so it is Serializable.
 */
public class Bank_more implements Serializable {

	/**
	 * Keep this fixed while the fields stay compatible. Otherwise an instance serialised into an
	 * Intent fails to deserialise after the class changes.
	 */
	private static final long serialVersionUID = 1L;

	private String bank;
	private String bank_type;
	private String bankname;
	private String province;
	private String city;
	private String bankid;
	/**
	 * Stored exactly as given; nothing here checks format or length.
	 */
	private String idcard;
	private String bankcardname;

	/**
	 * An empty instance has every field null, ready to be filled one setter at a time.
	 */
	public Bank_more() {
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public void setBank_type(String bank_type) {
		this.bank_type = bank_type;
	}

	public String getBankname() {
		return bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getBankid() {
		return bankid;
	}

	public void setBankid(String bankid) {
		this.bankid = bankid;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getBankcardname() {
		return bankcardname;
	}

	public void setBankcardname(String bankcardname) {
		this.bankcardname = bankcardname;
	}

	@Override
	public String toString() {
		return "Bank_more ["
				+ "bank=" + bank
				+ ", bank_type=" + bank_type
				+ ", bankname=" + bankname
				+ ", province=" + province
				+ ", city=" + city
				+ ", bankid=" + bankid
				+ ", idcard=" + idcard
				+ ", bankcardname=" + bankcardname + "]";
	}

}
