/*
 * Models one weekly clinic slot, read-only and filled by parsing. Every field is raw text, so
 * comparisons and arithmetic need explicit parsing.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * One clinic slot of getvisit, with the keys addvisit sends: week "1".."7", date the
 * period (1 morning, 2 afternoon, 3 night), type the clinic type id.
 */
public class GetVisitInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Id of the slot itself, distinct from the hospital and department ids below.
	 */
	private String id;
	private String week;
	/**
	 * Despite its name this is the period code, not a calendar day; "2" is an afternoon slot.
	 */
	private String date;
	private String type;
	/**
	 * Price as text; parse it before any arithmetic.
	 */
	private String price;
	private String hospitalid;
	private String departmentid1;
	private String departmentid2;

	public String getId() {
		return id;
	}

	public String getWeek() {
		return week;
	}

	public String getDate() {
		return date;
	}

	public String getType() {
		return type;
	}

	public String getPrice() {
		return price;
	}

	public String getHospitalid() {
		return hospitalid;
	}

	public String getDepartmentid1() {
		return departmentid1;
	}

	public String getDepartmentid2() {
		return departmentid2;
	}

	@Override
	public String toString() {
		return "GetVisitInfo ["
				+ "id=" + id
				+ ", week=" + week
				+ ", date=" + date
				+ ", type=" + type
				+ ", price=" + price
				+ ", hospitalid=" + hospitalid
				+ ", departmentid1=" + departmentid1
				+ ", departmentid2=" + departmentid2 + "]";
	}

}
