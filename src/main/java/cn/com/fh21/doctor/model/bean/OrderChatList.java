/*
 * Holds one order's data as strings plus nested Media, Last_chat_media, Patient_info and
 * RenewOrder values, each with a getter and setter. MyReceiver gets an instance from
 * DbUtils.getOrderFromDB and opens the question detail screen only when getQuid returns a
 * non-empty value. getMedia_toJson turns the Media object into JSON text with Gson, and toString
 * builds a one-line text of the fields for logs.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable is declared directly, with serialVersionUID kept at 1, so changing field types
 * while keeping that value can make older serialized instances fail to read back.
 */
public class OrderChatList extends Captchar implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String order_num;
	private String trade_num;
	/**
	 * A non-empty quid is what MyReceiver requires before it opens NewQuestionDetailActivity for
	 * this order.
	 */
	private String quid;
	private String auid;
	
	/**
	 * Money and percentage values are kept as text exactly as received, so callers parse them
	 * before any arithmetic.
	 */
	private String original_price;// 原价（元）
	private String discount;// 折扣（百分比）
	private String discount_price;// 减免金额
	private String total_price;// 应支付金额
	private String sourceid;// 来源（ID）
	private String activity;// 活动（ID）
	private String last_chat_time;// 最后的沟通时间
	private String last_chat_msg;// 最后的沟通消息
	private String last_chat_type;// 最后沟通的类型(0:患者，1:医生，2:系统消息)
	private String last_update_time;// 放到队列里的时间
	private String ctime;// 问题时间
	private String complete_time;// 问答完成的时间
	private String first_answer_time;// 医生首次回答问题的时间
	private String pay_time;// 付款时间
	/**
	 * Status codes are strings, so a completed order is tested with "2".equals(...), not an int
	 * comparison.
	 */
	private String order_status;// 订单状态：0:待支付，1:待回答，2:已完成，3:已关闭
	private String reason;// 取消原因
	private String pay_status;// 支付状态（1：订单等待支付/2：订单支付中/3：订单已支付）
	private String degree;// 追问次数
	private String remark;// 备注
	private String first_orderid;// 第一次提问的订单ID
	private String last_orderid;// 最后一次提问的订单ID
	private String question;

	private String commentStatus;// 评价状态(0:待评价、1:已评价、2:不需要评价)
	private String comment;// 用户评论
	private String comment_time;// 用户评价时间
	private String is_red;// 是否为红单

	/**
	 * Null until set; getRenewOrder returns it as is, and toString then prints null.
	 */
	private List<RenewOrder> renewOrder;// 追问信息

	/**
	 * The field name starts with an upper-case R; the setter assigns it without this., which works
	 * only because its parameter read_status differs in case.
	 */
	private String Read_status;

	public String getRead_status() {
		return Read_status;
	}

	public void setRead_status(String read_status) {
		Read_status = read_status;
	}

	/**
	 * Declared between methods but ordinary instance fields like the rest, with their accessors
	 * further down.
	 */
	private Media media;
	private Last_chat_media last_chat_media;

	public List<RenewOrder> getRenewOrder() {
		return renewOrder;
	}

	public void setRenewOrder(List<RenewOrder> renewOrder) {
		this.renewOrder = renewOrder;
	}

	public String getCommentStatus() {
		return commentStatus;
	}

	public void setCommentStatus(String commentStatus) {
		this.commentStatus = commentStatus;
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

	public String getIs_red() {
		return is_red;
	}

	public void setIs_red(String is_red) {
		this.is_red = is_red;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	/**
	 * Declared mid-class, yet still included in toString.
	 */
	private Patient_info patient_info;

	public Patient_info getPatient_info() {
		return patient_info;
	}

	public void setPatient_info(Patient_info patient_info) {
		this.patient_info = patient_info;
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
	 * Builds a new Gson on each call and serialises the current Media; when media is null, Gson
	 * returns the text "null".
	 */
	public String getMedia_toJson(){
		Gson gson = new Gson();
		return gson.toJson(getMedia());
	}

	public String getLast_orderid() {
		return last_orderid;
	}

	public void setLast_orderid(String last_orderid) {
		this.last_orderid = last_orderid;
	}

	@Override
	public String toString() {
		// Every instance field appears here except complete_time and last_chat_media.
		return "OrderChatList [id=" + id + ", order_num=" + order_num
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
				+ ", last_orderid=" + last_orderid + ", question=" + question
				+ ", commentStatus=" + commentStatus + ", comment=" + comment
				+ ", comment_time=" + comment_time + ", is_red=" + is_red
				+ ", renewOrder=" + renewOrder + ", Read_status=" + Read_status
				+ ", media=" + media + ", patient_info=" + patient_info + "]";
	}

}
