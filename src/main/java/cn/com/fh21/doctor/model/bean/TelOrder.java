/*
 * Holds one phone-consultation order as about forty string fields plus one nested list, supply,
 * whose SupplyList items in turn hold PhotoList pictures. Every field has a plain getter and
 * setter. None of them validates or converts, so prices, durations and times stay as the server's
 * text. getSupply_toJson is the only logic: it serialises the supply list with Gson so the whole
 * nested structure fits one text column, and reading it back needs a Gson parse into a list of
 * SupplyList. toString prints every field, with supply expanded through SupplyList's own toString.
 */
package cn.com.fh21.doctor.model.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * One phone-consultation order (an online_order row). All values are text as the server sends
 * them; times are unix seconds. supply is stored in the table as JSON (getSupply_toJson).
 */
public class TelOrder implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * id, order_num and trade_num are three separate identifiers. Nothing here keeps them in step,
	 * so each is set on its own.
	 */
	private String id;
	private String order_num;
	private String trade_num;
	private String pay_type;
	/**
	 * uid and doctor_uid are separate ids held as strings. Matching either against another id
	 * needs equals, not ==.
	 */
	private String uid;
	private String doctor_uid;
	private String doctor_name;
	/**
	 * Kept as text so a leading zero survives. Parsing "0101234" as a number would give 101234.
	 */
	private String contact_number;
	private String relationship;
	private String patient_id;
	private String patient_name;
	private String patient_sex;
	private String patient_age;
	private String patient_area;
	private String symptom;
	private String description;
	/**
	 * The one structured field. It is a List so Gson can fill it from a JSON array and write it
	 * back out through getSupply_toJson.
	 */
	private List<SupplyList> supply;
	/**
	 * original_price, discount and consult_price are independent strings, and nothing here checks
	 * that they agree. Arithmetic needs parsing first, and string order misleads: "10.00" sorts
	 * before "9.90".
	 */
	private String original_price;
	private String discount;
	private String consult_price;
	/**
	 * These three time-related values are text, so adding them needs parsing first. As strings,
	 * "5" + "10" gives "510", not 15.
	 */
	private String consult_time;
	private String book_talk_time;
	private String expect_talk_time;
	/**
	 * order_status, pay_status and comment_status are three separate codes, each a string. Compare
	 * them with equals, since == on String compares references.
	 */
	private String order_status;
	private String pay_status;
	private String comment_status;
	/**
	 * add_time, pay_time, finish_time and comment_time are seconds as text. A Date needs the
	 * parsed value times 1000. An unset time stays null, which Long.parseLong rejects with
	 * NumberFormatException.
	 */
	private String add_time;
	private String pay_time;
	private String finish_time;
	private String comment_time;
	/**
	 * The patient's evaluation is held here as two plain fields, degree and comment, rather than
	 * as a nested object.
	 */
	private String degree;
	private String comment;
	private String talk_mark;
	private String pay_mark;
	private String remark;
	/**
	 * sourceid is another plain string. No method here reads it.
	 */
	private String sourceid;
	private String activity;
	private String read_status;
	/**
	 * A text value like the other durations, with no unit or range enforced here.
	 */
	private String remainder_talk_time;
	private String conference;
	private String update_time;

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

	public String getTrade_num() {
		return trade_num;
	}

	public void setTrade_num(String trade_num) {
		this.trade_num = trade_num;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getDoctor_uid() {
		return doctor_uid;
	}

	public void setDoctor_uid(String doctor_uid) {
		this.doctor_uid = doctor_uid;
	}

	public String getDoctor_name() {
		return doctor_name;
	}

	public void setDoctor_name(String doctor_name) {
		this.doctor_name = doctor_name;
	}

	public String getContact_number() {
		return contact_number;
	}

	public void setContact_number(String contact_number) {
		this.contact_number = contact_number;
	}

	public String getRelationship() {
		return relationship;
	}

	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}

	public String getPatient_id() {
		return patient_id;
	}

	public void setPatient_id(String patient_id) {
		this.patient_id = patient_id;
	}

	public String getPatient_name() {
		return patient_name;
	}

	public void setPatient_name(String patient_name) {
		this.patient_name = patient_name;
	}

	public String getPatient_sex() {
		return patient_sex;
	}

	public void setPatient_sex(String patient_sex) {
		this.patient_sex = patient_sex;
	}

	public String getPatient_age() {
		return patient_age;
	}

	public void setPatient_age(String patient_age) {
		this.patient_age = patient_age;
	}

	public String getPatient_area() {
		return patient_area;
	}

	public void setPatient_area(String patient_area) {
		this.patient_area = patient_area;
	}

	public String getSymptom() {
		return symptom;
	}

	public void setSymptom(String symptom) {
		this.symptom = symptom;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<SupplyList> getSupply() {
		return supply;
	}

	public void setSupply(List<SupplyList> supply) {
		this.supply = supply;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getConsult_price() {
		return consult_price;
	}

	public void setConsult_price(String consult_price) {
		this.consult_price = consult_price;
	}

	public String getConsult_time() {
		return consult_time;
	}

	public void setConsult_time(String consult_time) {
		this.consult_time = consult_time;
	}

	public String getBook_talk_time() {
		return book_talk_time;
	}

	public void setBook_talk_time(String book_talk_time) {
		this.book_talk_time = book_talk_time;
	}

	public String getExpect_talk_time() {
		return expect_talk_time;
	}

	public void setExpect_talk_time(String expect_talk_time) {
		this.expect_talk_time = expect_talk_time;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public String getComment_status() {
		return comment_status;
	}

	public void setComment_status(String comment_status) {
		this.comment_status = comment_status;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public String getFinish_time() {
		return finish_time;
	}

	public void setFinish_time(String finish_time) {
		this.finish_time = finish_time;
	}

	public String getComment_time() {
		return comment_time;
	}

	public void setComment_time(String comment_time) {
		this.comment_time = comment_time;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getTalk_mark() {
		return talk_mark;
	}

	public void setTalk_mark(String talk_mark) {
		this.talk_mark = talk_mark;
	}

	public String getPay_mark() {
		return pay_mark;
	}

	public void setPay_mark(String pay_mark) {
		this.pay_mark = pay_mark;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSourceid() {
		return sourceid;
	}

	public void setSourceid(String sourceid) {
		this.sourceid = sourceid;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getRead_status() {
		return read_status;
	}

	public void setRead_status(String read_status) {
		this.read_status = read_status;
	}

	public String getRemainder_talk_time() {
		return remainder_talk_time;
	}

	public void setRemainder_talk_time(String remainder_talk_time) {
		this.remainder_talk_time = remainder_talk_time;
	}

	public String getConference() {
		return conference;
	}

	public void setConference(String conference) {
		this.conference = conference;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	/**
	 * The supplements as a JSON array; an unset list gives "null".
	 */
	public String getSupply_toJson() {
		// A new Gson per call keeps the method free of shared state. Default settings leave null
		// fields inside each SupplyList out of the output.
		Gson gson = new Gson();
		// Example: one SupplyList with content "x", addTime "1" and no photos gives
		// [{"content":"x","addTime":"1"}]. An empty list gives "[]".
		return gson.toJson(getSupply());
	}

	@Override
	public String toString() {
		return "TelOrder [id=" + id
				+ ", order_num=" + order_num
				+ ", trade_num=" + trade_num
				+ ", pay_type=" + pay_type
				+ ", uid=" + uid
				+ ", doctor_uid=" + doctor_uid
				+ ", doctor_name=" + doctor_name
				+ ", contact_number=" + contact_number
				+ ", relationship=" + relationship
				+ ", patient_id=" + patient_id
				+ ", patient_name=" + patient_name
				+ ", patient_sex=" + patient_sex
				+ ", patient_age=" + patient_age
				+ ", patient_area=" + patient_area
				+ ", symptom=" + symptom
				+ ", description=" + description
				+ ", supply=" + supply
				+ ", original_price=" + original_price
				+ ", discount=" + discount
				+ ", consult_price=" + consult_price
				+ ", consult_time=" + consult_time
				+ ", book_talk_time=" + book_talk_time
				+ ", expect_talk_time=" + expect_talk_time
				+ ", order_status=" + order_status
				+ ", pay_status=" + pay_status
				+ ", comment_status=" + comment_status
				+ ", add_time=" + add_time
				+ ", pay_time=" + pay_time
				+ ", finish_time=" + finish_time
				+ ", comment_time=" + comment_time
				+ ", degree=" + degree
				+ ", comment=" + comment
				+ ", talk_mark=" + talk_mark
				+ ", pay_mark=" + pay_mark
				+ ", remark=" + remark
				+ ", sourceid=" + sourceid
				+ ", activity=" + activity
				+ ", read_status=" + read_status
				+ ", remainder_talk_time=" + remainder_talk_time
				+ ", conference=" + conference
				+ ", update_time=" + update_time
				+ "]";
	}

}
