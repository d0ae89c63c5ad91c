/*
 * An OrmLite entity for tb_user: an id the database assigns on insert, and a name.
 */
package cn.com.fh21.doctor.test.ormlite2;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** A user row of the test database. */
@DatabaseTable(tableName = "tb_user")
public class DoctorUser {

	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String name;

	/**
	 * OrmLite needs this no-argument constructor to build objects from query rows.
	 */
	public DoctorUser() {
	}

	public int getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "DoctorUser [id=" + id + ", name=" + name + "]";
	}
}
