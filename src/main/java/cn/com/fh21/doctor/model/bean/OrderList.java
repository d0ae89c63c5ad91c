/*
 * Holds one order record as a flat set of String fields plus a nested Patient_info, a Media, a
 * Last_chat_media and a list of RenewOrder objects. It extends Captchar, so it also carries that
 * class's state. Every value, including prices, counts and timestamps, stays a String, so callers
 * must parse before doing arithmetic or comparisons. The four *Json methods read a nested object
 * through its getter and turn it back into JSON text with a new Gson instance on each call. No
 * call order is required, and any field that was never set reads back as null.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import com.google.gson.Gson;

import java.util.List;

/**
 * The logid, errno and errmsg fields that other beans in this package print without declaring them
 * are inherited through Captchar.
 */
public class OrderList extends Captchar {
	/**
	 * Only Java serialization reads this value. Changing it makes forms serialized under 1L fail
	 * to load into this class.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String order_num;
	private String trade_num;
	private String quid;
	private String auid;
	/**
	 * original_price, discount, discount_price and total_price are held as text. Nothing here
	 * checks that total_price agrees with the other three, so that relation depends only on
	 * whoever fills the object.
	 */
	private String original_price;
	private String discount;
	private String discount_price;
	private String total_price;
	private String sourceid;
	private String activity;
	/**
	 * The last_chat_* and *_time fields are plain strings with no format enforced here, so
	 * comparing two of them works only if the producer used a sortable, consistent format.
	 */
	private String last_chat_time;
	private String last_chat_msg;
	private String last_chat_type;
	private String last_update_time;
	private String ctime;
	private String first_answer_time;
	private String complete_time;
	private String pay_time;
	private String order_status;
	private String reason;
	private String pay_status;
	private String degree;
	private String remark;
	private String first_orderid;
	private String question;
	private String son_order_status;
	private String chat_times_quid;
	private String chat_times_auid;
	private String commentStatus;
	private String comment;
	private String comment_time;
	/**
	 * Nested object whose JSON form comes from getPatient_infoJson. It is null when the data
	 * carried no patient_info.
	 */
	private Patient_info patient_info;
	/**
	 * getRenewOrder returns this same list reference, not a copy, so a caller that adds or removes
	 * items changes this object's list.
	 */
	private List<RenewOrder> renewOrder;
	private String last_orderid;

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

	public String getComplete_time() {
		return complete_time;
	}

	public void setComplete_time(String complete_time) {
		this.complete_time = complete_time;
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

	/**
	 * Static, so it is called on the class. It returns the constant 1L declared above.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getSon_order_status() {
		return son_order_status;
	}

	public void setSon_order_status(String son_order_status) {
		this.son_order_status = son_order_status;
	}

	public String getChat_times_quid() {
		return chat_times_quid;
	}

	public void setChat_times_quid(String chat_times_quid) {
		this.chat_times_quid = chat_times_quid;
	}

	public String getChat_times_auid() {
		return chat_times_auid;
	}

	public void setChat_times_auid(String chat_times_auid) {
		this.chat_times_auid = chat_times_auid;
	}

	public String getCommentStatus() {
		return commentStatus;
	}

	public void setCommentStatus(String commentStatus) {
		this.commentStatus = commentStatus;
	}

	public Patient_info getPatient_info() {
		return patient_info;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getComment_time() {
		return comment_time;
	}

	public void setComment_time(String comment_time) {
		this.comment_time = comment_time;
	}

	public List<RenewOrder> getRenewOrder() {
		return renewOrder;
	}

	public void setRenewOrder(List<RenewOrder> renewOrder) {
		this.renewOrder = renewOrder;
	}

	public void setPatient_info(Patient_info patient_info) {
		this.patient_info = patient_info;
	}

	/**
	 * Serializes the current patient_info with Gson field by field. If patient_info is null, Gson
	 * returns the four-character text null rather than throwing.
	 */
	public String getPatient_infoJson() {
		Gson gson = new Gson();
		return gson.toJson(getPatient_info());
	}

	/**
	 * A list becomes a JSON array: an empty list gives [] and a null list gives the text null.
	 * Each RenewOrder element is serialized from its own fields.
	 */
	public String getRenewOrder_infoJson() {
		Gson gson = new Gson();
		return gson.toJson(getRenewOrder());
	}

	public Media getMedia() {
		return media;
	}

	public void setMedia(Media media) {
		this.media = media;
	}

	public Last_chat_media getLast_chat_media() {
		return last_chat_media;
	}

	public void setLast_chat_media(Last_chat_media last_chat_media) {
		this.last_chat_media = last_chat_media;
	}

	/**
	 * Same pattern as getPatient_infoJson, applied to the Media object. Gson output depends only
	 * on Media's fields, not on its toString.
	 */
	public String getMediaJson() {
		Gson gson = new Gson();
		return gson.toJson(getMedia());
	}

	public String getLast_chat_mediaJson() {
		Gson gson = new Gson();
		return gson.toJson(getLast_chat_media());
	}

	/**
	 * These two fields sit after the methods that use them. In Java, field placement does not
	 * affect visibility inside the class, so moving them changes nothing.
	 */
	private Media media;
	private Last_chat_media last_chat_media;

	public String getLast_orderid() {
		return last_orderid;
	}

	public void setLast_orderid(String last_orderid) {
		this.last_orderid = last_orderid;
	}

	@Override
	public String toString() {
		return "OrderList [id=" + id + ", order_num=" + order_num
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
				+ ", question=" + question + ", son_order_status="
				+ son_order_status + ", chat_times_quid=" + chat_times_quid
				+ ", chat_times_auid=" + chat_times_auid + ", commentStatus="
				+ commentStatus + ", comment=" + comment + ", comment_time="
				+ comment_time + ", patient_info=" + patient_info + ", media="
				+ media + ", renewOrder=" + renewOrder + ", last_orderid="
				+ last_orderid + "]";
	}

}
