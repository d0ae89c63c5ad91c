/*
 * Represents one chat message with every field as text. Only content and lasttime can change after
 * parsing, so display text can be rewritten and a missing lasttime filled in. getMedia_toJson
 * turns the nested Media back into JSON for storage. toString prints the runtime class name, so a
 * Content instance prints as Content.
 */
package cn.com.fh21.doctor.model.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * One chat message of getorderchatlist (and of an MQTT chat push). The ids and times are decimal
 * text, ctime and lasttime unix seconds; lasttime, the ctime of the message before it, may be
 * missing. media holds the message's images and voices.
 */
public class ChatList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String quid;
	private String auid;
	private String type;
	private String order_id;
	private String ctime;
	private String content;
	/**
	 * A nested object rather than text, so the reply's media value must match Media's shape to
	 * parse.
	 */
	private Media media;
	private String status;
	private String sourceid;
	private String first_orderid;
	private String lasttime;

	public String getId() {
		return id;
	}

	public String getQuid() {
		return quid;
	}

	public String getAuid() {
		return auid;
	}

	public String getType() {
		return type;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getCtime() {
		return ctime;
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

	/**
	 * The media as JSON text, the form the chat table stores. An unset media gives "null".
	 */
	public String getMedia_toJson() {
		// Builds a new Gson per call. By default Gson leaves null fields of Media out of the JSON.
		Gson gson = new Gson();
		return gson.toJson(getMedia());
	}

	public String getStatus() {
		return status;
	}

	public String getSourceid() {
		return sourceid;
	}

	public String getFirst_orderid() {
		return first_orderid;
	}

	public String getLasttime() {
		return lasttime;
	}

	/**
	 * The only way to fill lasttime after parsing. Without it, the gap to the previous message
	 * cannot be worked out from this row alone.
	 */
	public void setLasttime(String lasttime) {
		this.lasttime = lasttime;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [id=" + id + ", quid=" + quid + ", auid=" + auid
				+ ", type=" + type + ", order_id=" + order_id + ", ctime=" + ctime
				+ ", content=" + content + ", media=" + media + ", status=" + status
				+ ", sourceid=" + sourceid + ", first_orderid=" + first_orderid
				+ ", lasttime=" + lasttime + "]";
	}

}
