/*
 * Immutable sample row whose four text fields are set once in the constructor. There are no
 * setters, and nulls are stored as given.
 */
package cn.com.fh21.doctor.model.bean;

/** A row of the test screen's sample list. */
public class Bean {

	private String title;
	private String desc;
	private String phone;
	private String time;

	public Bean(String title, String desc, String phone, String time) {
		this.title = title;
		this.desc = desc;
		this.phone = phone;
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getPhone() {
		return phone;
	}

	public String getTime() {
		return time;
	}
}
