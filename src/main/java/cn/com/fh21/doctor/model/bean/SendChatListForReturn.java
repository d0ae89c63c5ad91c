/*
 * A flat, non-Serializable copy of the fields that summarise an order's newest message: content,
 * ctime, type, sendstatus and media. Unlike SendChatList, media here is a String rather than a
 * Media object, so it can be stored in a text column unchanged. Turning it back into a Media needs
 * a separate JSON parse.
 */
package cn.com.fh21.doctor.model.bean;

/**
 * The newest chat row of an order, as written back into the order's last-message columns.
 * media is the row's media JSON text.
 */
public class SendChatListForReturn {

	private String content;
	private String ctime;
	private String type;
	private String sendstatus;
	private String media;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSendstatus() {
		return sendstatus;
	}

	public void setSendstatus(String sendstatus) {
		this.sendstatus = sendstatus;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	@Override
	public String toString() {
		return "SendChatListForReturn [content=" + content
				+ ", ctime=" + ctime
				+ ", type=" + type
				+ ", sendstatus=" + sendstatus
				+ ", media=" + media
				+ "]";
	}

}
