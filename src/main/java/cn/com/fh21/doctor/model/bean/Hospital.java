/*
 * Models the hospital node of the department tree, read-only and filled by parsing;
 * HospitalDepartment holds the next level down.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One hospital of getdoctorhospital with its first-level departments.
 */
public class Hospital implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	/**
	 * Null or empty when the hospital lists no departments, so check it before indexing.
	 */
	private List<HospitalDepartment> department1;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<HospitalDepartment> getDepartment1() {
		return department1;
	}

	@Override
	public String toString() {
		return "Hospital ["
				+ "id=" + id
				+ ", name=" + name
				+ ", department1=" + department1 + "]";
	}

}
