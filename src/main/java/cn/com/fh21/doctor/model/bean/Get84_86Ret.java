/*
 * Read-only patient entry with id, name, sex and age all as text, so age must be parsed before any
 * arithmetic; there is no toString override.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/** One followed patient, as getpatientbyuid lists it: {id, name, sex, age, ...}. */
public class Get84_86Ret implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String sex;
	private String age;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getAge() {
		return age;
	}
}
