/*
 * A flat row of a question list with no nested data. Every value is a string, including the
 * unix-seconds time and the answer count. A screen that wants a date or a number converts time or
 * answers itself. For example, answers "3" needs Integer.parseInt before any arithmetic, and that
 * call throws NumberFormatException on null or on non-numeric text.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * One row of a question list: patient sex and age, time (unix seconds), answer count and text.
 */
public class QuestionList implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String sex;
	private String age;
	private String time;
	private String answers;
	private String description;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAnswers() {
		return answers;
	}

	public void setAnswers(String answers) {
		this.answers = answers;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		return "QuestionList [id=" + id
				+ ", sex=" + sex
				+ ", age=" + age
				+ ", time=" + time
				+ ", answers=" + answers
				+ ", description=" + description
				+ "]";
	}

}
