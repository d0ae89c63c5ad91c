/*
 * Models the leaf of the department tree, an id and a name, read-only and filled by parsing.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * A second-level department.
 */
public class HospitalDepartment2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "HospitalDepartment2 ["
				+ "id=" + id
				+ ", name=" + name + "]";
	}

}
