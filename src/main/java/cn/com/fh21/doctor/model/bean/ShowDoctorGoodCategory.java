/*
 * Holds a category id, name and the isCheck flag, all strings. Because isCheck is text, a test for
 * the chosen state compares it with "1". A null flag must be handled before calling equals on it.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * One speciality category; isCheck is "1" when the doctor has chosen it.
 */
public class ShowDoctorGoodCategory implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String isCheck;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(String isCheck) {
		this.isCheck = isCheck;
	}

	@Override
	public String toString() {
		return "ShowDoctorGoodCategory [id=" + id
				+ ", name=" + name
				+ ", isCheck=" + isCheck
				+ "]";
	}

}
