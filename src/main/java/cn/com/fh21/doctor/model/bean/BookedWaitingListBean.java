/*
 * Carries one booking entry as plain String fields with a getter and setter for each. The fields
 * cover the booking's own identifiers and times, the chosen date and time span with their display
 * names, the patient's details and location, a reimbursement type and name, visit state and
 * counts, and the doctor and patient identifiers plus a fee. Nothing is parsed, validated or
 * derived. Flags such as istoday and is_visited, the age and the fee are kept as raw text. The
 * class neither extends Captchar nor overrides toString, so printing it yields the default Object
 * form rather than its field values.
 */
package cn.com.fh21.doctor.model.bean;

public class BookedWaitingListBean {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Kept as a string flag, so callers must compare text values rather than test a boolean, and a
	 * null here is distinct from any flag value.
	 */
	private String istoday;
	private String id;
	private String order_num;
	/**
	 * ctime and expect_visittime are unparsed strings, so sorting bookings by time needs the
	 * caller to parse them first, because text order can differ from time order.
	 */
	private String ctime;
	private String expect_visittime;
	private String datename;
	/**
	 * timespan and timespanname, like recouptype and recoupname further down, are stored side by
	 * side, and this class keeps no link between them. Setting one leaves the other unchanged.
	 */
	private String timespan;
	private String timespanname;
	private String weekname;
	private String patientname;
	private String sex;
	/**
	 * Age is text. Range checks or arithmetic require parsing, and a non-numeric value is stored
	 * without complaint.
	 */
	private String age;
	private String province;
	private String city;
	private String recouptype;
	private String recoupname;
	/**
	 * is_visited, visitedtype and visit_times are independent strings. A visit count can be set
	 * without the visited flag, and the reverse is also possible.
	 */
	private String is_visited;
	private String visitedtype;
	private String visit_times;
	private String description;
	/**
	 * Three separate identifiers, for doctor, patient and user, are kept apart with no cross-check
	 * between them.
	 */
	private String doctoruid;
	private String patient_id;
	private String uid;
	/**
	 * The fee is a string, so summing fees needs a parse step, and any decimal format is kept
	 * exactly as supplied.
	 */
	private String fee;
	
	public String getIstoday() {
		return istoday;
	}
	public void setIstoday(String istoday) {
		this.istoday = istoday;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOrder_num() {
		return order_num;
	}
	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public String getExpect_visittime() {
		return expect_visittime;
	}
	public void setExpect_visittime(String expect_visittime) {
		this.expect_visittime = expect_visittime;
	}
	public String getDatename() {
		return datename;
	}
	public void setDatename(String datename) {
		this.datename = datename;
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
	public String getWeekname() {
		return weekname;
	}
	public void setWeekname(String weekname) {
		this.weekname = weekname;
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
	public String getRecouptype() {
		return recouptype;
	}
	public void setRecouptype(String recouptype) {
		this.recouptype = recouptype;
	}
	public String getRecoupname() {
		return recoupname;
	}
	public void setRecoupname(String recoupname) {
		this.recoupname = recoupname;
	}
	public String getIs_visited() {
		return is_visited;
	}
	public void setIs_visited(String is_visited) {
		this.is_visited = is_visited;
	}
	public String getVisitedtype() {
		return visitedtype;
	}
	public void setVisitedtype(String visitedtype) {
		this.visitedtype = visitedtype;
	}
	public String getVisit_times() {
		return visit_times;
	}
	public void setVisit_times(String visit_times) {
		this.visit_times = visit_times;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDoctoruid() {
		return doctoruid;
	}
	public void setDoctoruid(String doctoruid) {
		this.doctoruid = doctoruid;
	}
	public String getPatient_id() {
		return patient_id;
	}
	public void setPatient_id(String patient_id) {
		this.patient_id = patient_id;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	
}
