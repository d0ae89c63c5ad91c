/*
 * Describes one finished appointment order as public String fields. They cover the order, the
 * visit date and time slot, patient details, visit outcome, sub-status, fee and the state of the
 * follow-up booking button. The class extends nothing, so unlike the Captchar beans it has no
 * inherited log or error fields, and FinishOrderList holds a list of these. Every field is public
 * and also has a getter and setter, so code may use either form.
 */
package cn.com.fh21.doctor.model.bean;

public class FinishInfolist {
	public String status_str;//订单状态 str-----已完成,已评价,关闭
	public String id;//订单ID
	public String visittime;//出诊时间
	public String datename;//出诊日期
	/**
	 * timespan holds the numeric code as text and timespanname holds its label. Code that branches
	 * on the slot should test timespan with equals, such as "2", rather than matching the label.
	 */
	public String timespan;//出诊时段 1上午2下午3晚上
	public String timespanname;//出诊时段name
	public String patientname;//患者姓名
	public String sex;//患者性别
	public String age;//患者年龄
	public String province;//患者所在省份
	public String city;//患者所在城市
	/**
	 * order_status and sub_status are both text codes. Compare them with equals, because == would
	 * fail for strings created at runtime.
	 */
	public String order_status;//订单状态 0已取消，1未接诊,20//已接诊
	public String order_status_name;//订单状态name
	public String is_visited;//是否接诊
	/**
	 * Branch on is_visited first and only then on visitedtype. The meaning of a visitedtype code
	 * depends on the is_visited value that comes with it.
	 */
	public String visitedtype;//接诊方式 如：is_visited==0时visitedtype==0(失约)\1（建卡挂号1，视频问诊2，电话问诊3)
	public String visit_times;//此时该患者在极速门诊预约此医生的次数
	public String description;//患者描述
	public String sub_status;//子状态 1:完成 2:退款
	public String sub_status_name;//子状态name
	public String doctoruid;//所预约的医生id
	/**
	 * patient_id and uid are separate identifiers. uid may be empty when the patient registered no
	 * app account, so it cannot serve as the key for every patient.
	 */
	public String patient_id;//该患者在APP的身份标识ID
	public String uid;//该患者的添加到极速门诊时填写的手机号注册APP时才有值
	/**
	 * The fee is text and must be parsed before summing. For example, Double.parseDouble("30")
	 * gives 30.0, while a null or empty value throws during parsing.
	 */
	public String fee;//订单的金额
	public String visitagain;//复诊预约按钮  【-1：不显示允许预约；0:复诊预约中，不允许点击；1:允许复诊预约；2:允许复诊复诊】
	
	public String getStatus_str() {
		return status_str;
	}
	public void setStatus_str(String status_str) {
		this.status_str = status_str;
	}
	public String getVisitagain() {
		return visitagain;
	}
	public void setVisitagain(String visitagain) {
		this.visitagain = visitagain;
	}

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
	public String getOrder_status() {
		return order_status;
	}
	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}
	public String getOrder_status_name() {
		return order_status_name;
	}
	public void setOrder_status_name(String order_status_name) {
		this.order_status_name = order_status_name;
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
	public String getSub_status() {
		return sub_status;
	}
	public void setSub_status(String sub_status) {
		this.sub_status = sub_status;
	}
	public String getSub_status_name() {
		return sub_status_name;
	}
	public void setSub_status_name(String sub_status_name) {
		this.sub_status_name = sub_status_name;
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
	@Override
	public String toString() {
		// Prints every field in declaration order, ending with visitagain even though its getter
		// appears near the top. FinishOrderList.toString shows each element through this method
		// when its list uses the standard collection toString.
		return "FinishInfolist [status_str=" + status_str + ", id=" + id
				+ ", visittime=" + visittime + ", datename=" + datename
				+ ", timespan=" + timespan + ", timespanname=" + timespanname
				+ ", patientname=" + patientname + ", sex=" + sex + ", age="
				+ age + ", province=" + province + ", city=" + city
				+ ", order_status=" + order_status + ", order_status_name="
				+ order_status_name + ", is_visited=" + is_visited
				+ ", visitedtype=" + visitedtype + ", visit_times="
				+ visit_times + ", description=" + description + ", sub_status="
				+ sub_status + ", sub_status_name=" + sub_status_name
				+ ", doctoruid=" + doctoruid + ", patient_id=" + patient_id
				+ ", uid=" + uid + ", fee=" + fee + ", visitagain="
				+ visitagain + "]";
	}
	
	
	

}
