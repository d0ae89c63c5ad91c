/*
 * Holds a list of MyMessageInfo entries and a total string; the class extends Captchar and also
 * lists Serializable directly. toString prints both fields together with the inherited logid,
 * errno and errmsg.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.io.Serializable;
import java.util.List;

public class MyMessage extends Captchar implements Serializable{
	/**
	 * 我的消息实体类
	 */
	private static final long serialVersionUID = 1L;
	private List<MyMessageInfo> message;
	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	private String total;
	
	
	public List<MyMessageInfo> getMessage() {
		return message;
	}
	/**
	 * This is the only setter for the message field, and it is named setMyMessageInfo rather than
	 * after the field, so callers have to use this name to set the list.
	 */
	public void setMyMessageInfo(List<MyMessageInfo> message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "MyMessage [message=" + message + ", total=" + total
				+ ", logid=" + logid + ", errno=" + errno + ", errmsg="
				+ errmsg + "]";
	}


}
