/*
 * Carries the question's id, time, description, and the patient's sex and age, plus two nested
 * lists: supply with Supply texts and imagename with ImageName pictures. The scalar values stay
 * strings with no conversion. A list that was never set remains null rather than empty, so callers
 * check before iterating. toString prints both lists, so each element appears through its own
 * class's toString.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The question part of a question detail reply.
 */
public class Question implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String time;
	private String description;
	private String sex;
	private String age;
	/**
	 * Each Supply element wraps one text. The list keeps whatever order it was given.
	 */
	private List<Supply> supply;
	private List<ImageName> imagename;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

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

	public List<Supply> getSupply() {
		return supply;
	}

	public void setSupply(List<Supply> supply) {
		this.supply = supply;
	}

	public List<ImageName> getImagename() {
		return imagename;
	}

	public void setImagename(List<ImageName> imagename) {
		this.imagename = imagename;
	}

	@Override
	public String toString() {
		return "Question [id=" + id
				+ ", time=" + time
				+ ", description=" + description
				+ ", sex=" + sex
				+ ", age=" + age
				+ ", supply=" + supply
				+ ", imagename=" + imagename
				+ "]";
	}

}
