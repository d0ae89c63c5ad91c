/*
 * Models the middle level of the tree, between Hospital and HospitalDepartment2, read-only and
 * filled by parsing.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A first-level department with its second-level departments (empty when it has none).
 */
public class HospitalDepartment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	/**
	 * Empty when the reply lists no sub-departments, but null if the key is absent, since the
	 * field has no initial value.
	 */
	private List<HospitalDepartment2> department2;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<HospitalDepartment2> getDepartment2() {
		return department2;
	}

	@Override
	public String toString() {
		return "HospitalDepartment ["
				+ "id=" + id
				+ ", name=" + name
				+ ", department2=" + department2 + "]";
	}

}
