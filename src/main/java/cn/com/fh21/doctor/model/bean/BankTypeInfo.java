/*
 * Holds a list of BankType entries on top of the state inherited from Captchar. The only field is
 * exposed through accessors named for bankTypes.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

public class BankTypeInfo extends Captchar{

	private static final long serialVersionUID = 1L;
	
	private List<BankType> bankType;

	/**
	 * The accessor pair is named getBankTypes and setBankTypes, so bean-style tools see a property
	 * called bankTypes even though the field is bankType.
	 */
	public List<BankType> getBankTypes() {
		return bankType;
	}

	public void setBankTypes(List<BankType> BankTypes) {
		this.bankType = BankTypes;
	}

	@Override
	public String toString() {
		return "BankTypeInfo [bankType=" + bankType + "]";
	}
	
}
