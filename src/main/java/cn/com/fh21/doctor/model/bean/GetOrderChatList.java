/*
 * Pairs a list of OrderChatList with a list of GetOrderChatChatList in one Captchar subclass. The
 * two lists are set and read on their own, and nothing ties their sizes or order together.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

public class GetOrderChatList extends Captchar {
	private static final long serialVersionUID = 1L;

	private List<OrderChatList> orderList;

	private List<GetOrderChatChatList> chatList;

	public List<OrderChatList> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<OrderChatList> orderList) {
		this.orderList = orderList;
	}

	public List<GetOrderChatChatList> getChatList() {
		return chatList;
	}

	public void setChatList(List<GetOrderChatChatList> chatList) {
		this.chatList = chatList;
	}

	@Override
	public String toString() {
		// An unset list prints as null while an empty one prints as [], so the output tells the
		// two cases apart.
		return "GetOrderChatList [orderList=" + orderList + ", chatList="
				+ chatList + "]";
	}

}
