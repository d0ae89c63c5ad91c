/*
 * Holds the patient sex and age read from the order's patient_info JSON. Both stay strings as
 * found there, so a caller that needs age as a number must parse it, and a null age cannot be
 * parsed.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * The patient part of a picture-consultation order, stored as JSON in chat_order.patient_info.
 */
public class Patient_info implements Serializable {

	private static final long serialVersionUID = 1L;
	private String sex;
	private String age;

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	@Override
	public String toString() {
		return "Patient_info [sex=" + sex
				+ ", age=" + age
				+ "]";
	}

}
