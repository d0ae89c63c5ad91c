/*
 * Holds one chat message row: the quid and auid ids, the order it belongs to, a creation time,
 * text content, an optional Media attachment and two status fields. Every value except media is a
 * string. toString nests media through Media's own toString. status and sendstatus are separate
 * fields, and nothing here links one to the other.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * One chat message of a picture-consultation order (a chat_log_auid_1 row). sendstatus is
 * 0 sent, 1 failed, 2 sending.
 */
public class SendChatList implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String quid;
	private String auid;
	private String type;
	private String order_id;
	/**
	 * ctime is text, so ordering messages by it needs parsing first; compared as strings, "9"
	 * sorts after "10".
	 */
	private String ctime;
	private String content;
	/**
	 * The only nested object. It stays null when the data carries no media.
	 */
	private Media media;
	private String status;
	private String sourceid;
	private String first_orderid;
	/**
	 * The three codes are strings, so a test such as equals("1") is needed. A numeric comparison
	 * or == would not work here.
	 */
	private String sendstatus;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Media getMedia() {
		return media;
	}

	public void setMedia(Media media) {
		this.media = media;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSourceid() {
		return sourceid;
	}

	public void setSourceid(String sourceid) {
		this.sourceid = sourceid;
	}

	public String getFirst_orderid() {
		return first_orderid;
	}

	public void setFirst_orderid(String first_orderid) {
		this.first_orderid = first_orderid;
	}

	public String getSendstatus() {
		return sendstatus;
	}

	public void setSendstatus(String sendstatus) {
		this.sendstatus = sendstatus;
	}

	@Override
	public String toString() {
		return "SendChatList [id=" + id
				+ ", quid=" + quid
				+ ", auid=" + auid
				+ ", type=" + type
				+ ", order_id=" + order_id
				+ ", ctime=" + ctime
				+ ", content=" + content
				+ ", media=" + media
				+ ", status=" + status
				+ ", sourceid=" + sourceid
				+ ", first_orderid=" + first_orderid
				+ ", sendstatus=" + sendstatus
				+ "]";
	}

}
