/*
 * Models one group row with a setter for every field, so a row can be parsed or built and edited
 * by hand, for example to flip ischeck.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * One patient group of the doctor: its id, name and number of patients; ischeck is "1" when the
 * patient the list was asked for is in the group.
 */
public class GetGroupByUidRet implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Numeric, unlike the other fields; a reply without gid leaves it at 0.
	 */
	private int gid;
	private String gname;
	private String patients;
	/**
	 * Only the text "1" marks membership; null or any other value means the patient is not in the
	 * group.
	 */
	private String ischeck;

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public String getGname() {
		return gname;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

	public String getPatients() {
		return patients;
	}

	public void setPatients(String patients) {
		this.patients = patients;
	}

	public String getIscheck() {
		return ischeck;
	}

	public void setIscheck(String ischeck) {
		this.ischeck = ischeck;
	}
}
