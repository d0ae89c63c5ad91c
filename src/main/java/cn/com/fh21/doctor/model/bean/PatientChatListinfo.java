/*
 * Holds one patient chat entry as String fields plus a nested Patient_info, on top of Captchar's
 * inherited state. Its field names largely match those of OrderList, but here media is a plain
 * String rather than a Media object. Code that maps between the two classes must therefore convert
 * or skip that field. The class has no logic beyond accessors and toString, so no call order
 * matters, and any unset field reads back as null. Prices, statuses and times are all text and
 * must be parsed before use as numbers or dates.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

public class PatientChatListinfo extends Captchar {
	/**
	 * Used only by Java serialization. Changing it breaks loading of forms serialized under 1L.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String order_num;
	private String trade_num;
	private String quid;
	private String auid;
	private String original_price;
	private String discount;
	private String discount_price;
	/**
	 * The price fields are stored independently. No method derives total_price from
	 * original_price, discount or discount_price, so the values are only as consistent as the data
	 * that filled them.
	 */
	private String total_price;
	private String sourceid;
	private String activity;
	private String last_chat_time;
	private String last_chat_msg;
	private String last_chat_type;
	private String last_update_time;
	/**
	 * ctime and the other time fields are plain strings. Any ordering by time needs a consistent,
	 * parseable format from the source, because no conversion happens here.
	 */
	private String ctime;
	private String first_answer_time;
	private String pay_time;
	/**
	 * order_status and pay_status are separate strings. Neither setter validates the value, so
	 * unexpected codes are stored as given.
	 */
	private String order_status;
	private String reason;
	private String pay_status;
	private String degree;
	private String remark;
	private String first_orderid;
	private String question;
	/**
	 * Unlike OrderList, media here is kept as raw text. If that text holds JSON, a caller must
	 * parse it separately to get structured data.
	 */
	private String media;
	private Patient_info patient_info;

	/**
	 * Concatenates every field, including nested patient_info through its own toString. Null
	 * fields appear as the word null, and toString on a null patient_info is never called, so
	 * printing an empty object is safe.
	 */
	@Override
	public String toString() {
		return "PatientChatListinfo [id=" + id + ", order_num=" + order_num
				+ ", trade_num=" + trade_num + ", quid=" + quid + ", auid="
				+ auid + ", original_price=" + original_price + ", discount="
				+ discount + ", discount_price=" + discount_price
				+ ", total_price=" + total_price + ", sourceid=" + sourceid
				+ ", activity=" + activity + ", last_chat_time="
				+ last_chat_time + ", last_chat_msg=" + last_chat_msg
				+ ", last_chat_type=" + last_chat_type + ", last_update_time="
				+ last_update_time + ", ctime=" + ctime
				+ ", first_answer_time=" + first_answer_time + ", pay_time="
				+ pay_time + ", order_status=" + order_status + ", reason="
				+ reason + ", pay_status=" + pay_status + ", degree=" + degree
				+ ", remark=" + remark + ", first_orderid=" + first_orderid
				+ ", question=" + question + ", media=" + media
				+ ", patient_info=" + patient_info + "]";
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

	public String getTrade_num() {
		return trade_num;
	}

	public void setTrade_num(String trade_num) {
		this.trade_num = trade_num;
	}

	public String getQuid() {
		return quid;
	}

	public void setQuid(String quid) {
		this.quid = quid;
	}

	public String getAuid() {
		return auid;
	}

	public void setAuid(String auid) {
		this.auid = auid;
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

	public String getDiscount_price() {
		return discount_price;
	}

	public void setDiscount_price(String discount_price) {
		this.discount_price = discount_price;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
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

	public String getLast_chat_time() {
		return last_chat_time;
	}

	public void setLast_chat_time(String last_chat_time) {
		this.last_chat_time = last_chat_time;
	}

	public String getLast_chat_msg() {
		return last_chat_msg;
	}

	public void setLast_chat_msg(String last_chat_msg) {
		this.last_chat_msg = last_chat_msg;
	}

	public String getLast_chat_type() {
		return last_chat_type;
	}

	public void setLast_chat_type(String last_chat_type) {
		this.last_chat_type = last_chat_type;
	}

	public String getLast_update_time() {
		return last_update_time;
	}

	public void setLast_update_time(String last_update_time) {
		this.last_update_time = last_update_time;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getFirst_answer_time() {
		return first_answer_time;
	}

	public void setFirst_answer_time(String first_answer_time) {
		this.first_answer_time = first_answer_time;
	}

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getFirst_orderid() {
		return first_orderid;
	}

	public void setFirst_orderid(String first_orderid) {
		this.first_orderid = first_orderid;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public Patient_info getPatient_info() {
		return patient_info;
	}

	/**
	 * Stores the given reference directly, so later changes to that Patient_info object show
	 * through this entry.
	 */
	public void setPatient_info(Patient_info patient_info) {
		this.patient_info = patient_info;
	}

}
