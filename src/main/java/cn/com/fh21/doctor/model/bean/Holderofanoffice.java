/*
 * Serializable pair of id and holderofanoffice strings, used as the element type of
 * HolderOfOfficeInfo's list. It does not extend Captchar, so it carries no logid, errno or errmsg
 * of its own.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

public class Holderofanoffice implements Serializable{

	private static final long serialVersionUID = 1L;
	private String id;
	private String holderofanoffice;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Static accessor that returns the fixed serialVersionUID of 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getHolderofanoffice() {
		return holderofanoffice;
	}

	public void setHolderofanoffice(String holderofanoffice) {
		this.holderofanoffice = holderofanoffice;
	}

	@Override
	public String toString() {
		return "Holderofanoffice [id=" + id + ", holderofanoffice="
				+ holderofanoffice + "]";
	}

}
