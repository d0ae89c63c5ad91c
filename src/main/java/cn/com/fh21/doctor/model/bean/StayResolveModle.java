/*
 * Holds one pending booking as fifteen public string fields, each also reachable through a getter
 * and setter, so reads and writes may bypass the accessors. timespan sits beside timespanname, and
 * visittime beside datename and weekname. Nothing here derives one of these from another, so
 * setting one leaves its companions unchanged. Patient values (name, sex, age, province, city) and
 * visit values (visit_times, visitedtype, visitagain, description) are kept side by side with no
 * nesting. toString prints all fifteen fields in declaration order.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * One booking waiting for the doctor's answer. Fields are public like FinishInfolist's, since
 * the adapter reads visitedtype directly. visittime is unix seconds; timespan is 1 morning,
 * 2 afternoon, 3 evening.
 */
public class StayResolveModle implements Serializable {

	private static final long serialVersionUID = 1L;
	public String id;
	/**
	 * Unix seconds as text. Java's Date expects milliseconds, so parse and multiply by 1000: for
	 * example, "1400000000" becomes 1400000000000L.
	 */
	public String visittime;
	public String datename;
	public String weekname;
	/**
	 * Kept as text, so "1", "2" and "3" are compared as strings. An unexpected value is not
	 * rejected here.
	 */
	public String timespan;
	public String timespanname;
	public String patientname;
	public String sex;
	public String age;
	public String province;
	public String city;
	public String visit_times;
	/**
	 * Public and read directly, so renaming this field breaks its direct readers as well as
	 * callers of getVisitedtype.
	 */
	public String visitedtype;
	public String description;
	public String visitagain;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVisittime() {
		return visittime;
	}

	public void setVisittime(String visittime) {
		this.visittime = visittime;
	}

	public String getDatename() {
		return datename;
	}

	public void setDatename(String datename) {
		this.datename = datename;
	}

	public String getWeekname() {
		return weekname;
	}

	public void setWeekname(String weekname) {
		this.weekname = weekname;
	}

	public String getTimespan() {
		return timespan;
	}

	public void setTimespan(String timespan) {
		this.timespan = timespan;
	}

	public String getTimespanname() {
		return timespanname;
	}

	public void setTimespanname(String timespanname) {
		this.timespanname = timespanname;
	}

	public String getPatientname() {
		return patientname;
	}

	public void setPatientname(String patientname) {
		this.patientname = patientname;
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

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getVisit_times() {
		return visit_times;
	}

	public void setVisit_times(String visit_times) {
		this.visit_times = visit_times;
	}

	public String getVisitedtype() {
		return visitedtype;
	}

	public void setVisitedtype(String visitedtype) {
		this.visitedtype = visitedtype;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVisitagain() {
		return visitagain;
	}

	public void setVisitagain(String visitagain) {
		this.visitagain = visitagain;
	}

	@Override
	public String toString() {
		return "StayResolveModle [id=" + id
				+ ", visittime=" + visittime
				+ ", datename=" + datename
				+ ", weekname=" + weekname
				+ ", timespan=" + timespan
				+ ", timespanname=" + timespanname
				+ ", patientname=" + patientname
				+ ", sex=" + sex
				+ ", age=" + age
				+ ", province=" + province
				+ ", city=" + city
				+ ", visit_times=" + visit_times
				+ ", visitedtype=" + visitedtype
				+ ", description=" + description
				+ ", visitagain=" + visitagain
				+ "]";
	}

}
