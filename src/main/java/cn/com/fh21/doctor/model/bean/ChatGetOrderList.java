/*
 * One reply shape serves both order and chat listings. The request's type decides which list is
 * filled, so readers use the matching getter and ignore the other.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

/**
 * Reply of getorderchatlist. type "1" fills orderList, type "2" fills chatList; the other
 * list comes back empty.
 */
public class ChatGetOrderList extends Captchar {

	private static final long serialVersionUID = 1L;

	private List<OrderList> orderList;
	private List<ChatList> chatList;

	public List<OrderList> getOrderList() {
		return orderList;
	}

	public List<ChatList> getChatList() {
		return chatList;
	}

	@Override
	public String toString() {
		return "ChatGetOrderList ["
				+ "orderList=" + orderList
				+ ", chatList=" + chatList + "]";
	}

}
