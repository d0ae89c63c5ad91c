/*
 * Pairs a bank's id with its display name; the id is the value that goes into Bank_more's
 * bank_type.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * One bank of getbanktype, e.g. id "1", bankType "中国银行".
 */
public class BankType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String bankType;

	public String getId() {
		return id;
	}

	public String getBankType() {
		return bankType;
	}

	@Override
	public String toString() {
		return "BankType ["
				+ "id=" + id
				+ ", bankType=" + bankType + "]";
	}

}
