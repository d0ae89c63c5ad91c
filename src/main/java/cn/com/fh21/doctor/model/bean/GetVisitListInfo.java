/*
 * Models one clinic slot of the list reply, read-only and filled by parsing. It pairs ids with
 * ready-made labels, so a screen can show data_name and type_name without a lookup.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * One clinic slot of getvisitlist. week is "1".."7", data_name "上午"/"下午"/"晚上",
 * type the clinic type id and departmentid2 "0" when there is none. It is put into Bundles.
 */
public class GetVisitListInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String week;
	/**
	 * Holds the period label where GetVisitInfo holds the period code 1..3.
	 */
	private String data_name;
	/**
	 * Display label for the id held in type.
	 */
	private String type_name;
	private String price;
	private String hospitalid;
	private String departmentid1;
	/**
	 * Compare it with "0" as text to detect that no second-level department was chosen.
	 */
	private String departmentid2;
	private String type;

	public String getId() {
		return id;
	}

	public String getWeek() {
		return week;
	}

	public String getData_name() {
		return data_name;
	}

	public String getType_name() {
		return type_name;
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

	public String getType() {
		return type;
	}

	@Override
	public String toString() {
		return "GetVisitListInfo ["
				+ "id=" + id
				+ ", week=" + week
				+ ", data_name=" + data_name
				+ ", type_name=" + type_name
				+ ", price=" + price
				+ ", hospitalid=" + hospitalid
				+ ", departmentid1=" + departmentid1
				+ ", departmentid2=" + departmentid2
				+ ", type=" + type + "]";
	}

}
