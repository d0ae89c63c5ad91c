/*
 * Flat record of one booking held in twenty-nine String fields, covering order ids and statuses,
 * visit times, fee and the patient's name, sex, age and place. Each field has a plain getter and
 * setter that store and return the value unchanged, with no parsing or checks, so every value
 * keeps whatever text it was given. toString prints all the fields in declaration order.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

public class GetPatientBooking extends Captchar{
	private static final long serialVersionUID = 1L;
	/**
	 * Ids are held as strings, so two of them must be compared with equals rather than ==, and no
	 * numeric order is implied.
	 */
	private String id;
	/**
	 * first_orderid and pre_orderid are separate strings, and the class keeps no link between them
	 * and id, so any chain of orders is only what the caller sets.
	 */
	private String first_orderid;
	private String seeagain_evt;
	private String pre_orderid;
	private String uid;
	private String patient_id;
	private String doctoruid;
	private String name;
	/**
	 * The status fields are free strings with no allowed set of values enforced here, so callers
	 * must compare them against the values they expect.
	 */
	private String pay_status;
	private String order_status;
	private String sub_status;
	private String description;
	private String recouptype;
	private String img;
	/**
	 * visittime and expect_visittime are stored as text, not dates, so any comparison or
	 * formatting needs parsing by the caller first.
	 */
	private String visittime;
	private String expect_visittime;
	private String timespan;
	private String is_visited;
	private String sourceid;
	private String ctime;
	private String degree;
	private String comment_status;
	private String remark;
	/**
	 * fee arrives as text, so converting it must allow for null or a non-numeric value, either of
	 * which would make a parse fail.
	 */
	private String fee;
	private String visit_times;
	private String patientname;
	/**
	 * sex, age and province_city match same-named fields in GetPatientDetail, but the two classes
	 * share no type, so nothing here keeps their values in step.
	 */
	private String sex;
	private String age;
	private String province_city;
	/**
	 * The seeagain_evt accessors come before those of id, out of field order, which has no effect
	 * on behaviour.
	 */
	public String getSeeagain_evt() {
		return seeagain_evt;
	}
	public void setSeeagain_evt(String seeagain_evt) {
		this.seeagain_evt = seeagain_evt;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getFirst_orderid() {
		return first_orderid;
	}
	public void setFirst_orderid(String first_orderid) {
		this.first_orderid = first_orderid;
	}
	public String getPre_orderid() {
		return pre_orderid;
	}
	public void setPre_orderid(String pre_orderid) {
		this.pre_orderid = pre_orderid;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	public String getPatient_id() {
		return patient_id;
	}
	public void setPatient_id(String patient_id) {
		this.patient_id = patient_id;
	}
	public String getDoctoruid() {
		return doctoruid;
	}
	public void setDoctoruid(String doctoruid) {
		this.doctoruid = doctoruid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPay_status() {
		return pay_status;
	}
	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}
	public String getOrder_status() {
		return order_status;
	}
	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
	public String getSub_status() {
		return sub_status;
	}
	public void setSub_status(String sub_status) {
		this.sub_status = sub_status;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getRecouptype() {
		return recouptype;
	}
	public void setRecouptype(String recouptype) {
		this.recouptype = recouptype;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getVisittime() {
		return visittime;
	}
	public void setVisittime(String visittime) {
		this.visittime = visittime;
	}
	public String getExpect_visittime() {
		return expect_visittime;
	}
	public void setExpect_visittime(String expect_visittime) {
		this.expect_visittime = expect_visittime;
	}
	public String getTimespan() {
		return timespan;
	}
	public void setTimespan(String timespan) {
		this.timespan = timespan;
	}
	public String getIs_visited() {
		return is_visited;
	}
	public void setIs_visited(String is_visited) {
		this.is_visited = is_visited;
	}
	public String getSourceid() {
		return sourceid;
	}
	public void setSourceid(String sourceid) {
		this.sourceid = sourceid;
	}
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public String getDegree() {
		return degree;
	}
	public void setDegree(String degree) {
		this.degree = degree;
	}
	public String getComment_status() {
		return comment_status;
	}
	public void setComment_status(String comment_status) {
		this.comment_status = comment_status;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getVisit_times() {
		return visit_times;
	}
	public void setVisit_times(String visit_times) {
		this.visit_times = visit_times;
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
	public String getProvince_city() {
		return province_city;
	}
	public void setProvince_city(String province_city) {
		this.province_city = province_city;
	}
	/**
	 * Static, so it returns the constant 1L without an instance and has no tie to the bean's own
	 * data.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		// Every field is appended in declaration order. A field never set prints as null, and a
		// long description or remark is copied in whole.
		return "GetPatientBooking [id=" + id + ", first_orderid="
				+ first_orderid + ", seeagain_evt=" + seeagain_evt
				+ ", pre_orderid=" + pre_orderid + ", uid=" + uid
				+ ", patient_id=" + patient_id + ", doctoruid=" + doctoruid
				+ ", name=" + name + ", pay_status=" + pay_status
				+ ", order_status=" + order_status + ", sub_status="
				+ sub_status + ", description=" + description + ", recouptype="
				+ recouptype + ", img=" + img + ", visittime=" + visittime
				+ ", expect_visittime=" + expect_visittime + ", timespan="
				+ timespan + ", is_visited=" + is_visited + ", sourceid="
				+ sourceid + ", ctime=" + ctime + ", degree=" + degree
				+ ", comment_status=" + comment_status + ", remark=" + remark
				+ ", fee=" + fee + ", visit_times=" + visit_times
				+ ", patientname=" + patientname + ", sex=" + sex + ", age="
				+ age + ", province_city=" + province_city + "]";
	}
	
	

}
