/*
 * Holds the parsed reply to a sent chat message: the new message's id and creation time, plus a
 * nested Chat carrying its order id. No field has a setter.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.io.Serializable;

/**
 * Reply of addchat: the server id and ctime (unix seconds) of the message just sent, and the
 * stored chat row, whose order_id is the order the message went to.
 */
public class AddChat extends Captchar {

	private static final long serialVersionUID = 1L;

	private String id;
	private String ctime;
	/**
	 * Stays null unless the reply carries a chat object, so check it before reading the order id.
	 */
	private Chat chat;

	public String getId() {
		return id;
	}

	public String getCtime() {
		return ctime;
	}

	public Chat getChat() {
		return chat;
	}

	@Override
	public String toString() {
		return "AddChat [id=" + id + ", ctime=" + ctime + ", chat=" + chat + "]";
	}

	/**
	 * The stored chat row. Only its order id is read; other keys of the row are ignored.
	 */
	public static class Chat implements Serializable {

		private static final long serialVersionUID = 1L;

		private String order_id;

		public String getOrder_id() {
			return order_id;
		}

		@Override
		public String toString() {
			return "Chat [order_id=" + order_id + "]";
		}
	}

}
