/*
 * Serializable pair of hospital_name and cid_name strings that sits outside the Captchar
 * hierarchy.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

public class Hospital_info implements Serializable{

	private static final long serialVersionUID = 1L;
	private String hospital_name;
	private String cid_name;
	
	public String getHospital_name() {
		return hospital_name;
	}
	public void setHospital_name(String hospital_name) {
		this.hospital_name = hospital_name;
	}
	public String getCid_name() {
		return cid_name;
	}
	public void setCid_name(String cid_name) {
		this.cid_name = cid_name;
	}
	/**
	 * Unlike the static form in Holderofanoffice, this is an instance method, so it needs an
	 * object even though it returns the same constant 1L.
	 */
	public long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		return "Hospital_info [hospital_name=" + hospital_name + ", cid_name="
				+ cid_name + "]";
	}
	
}
