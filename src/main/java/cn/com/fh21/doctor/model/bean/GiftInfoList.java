/*
 * Models one gift row, read-only and filled by parsing; all of its fields are raw text.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * One gift: its name, the giver's words, time in unix seconds, the giver and the picture.
 */
public class GiftInfoList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String giftName;
	private String content;
	/**
	 * For java.util.Date, multiply by 1000: "60" becomes 60000 milliseconds.
	 */
	private String gtime;
	private String uname;
	/**
	 * Picture location as text; nothing here checks or resolves it.
	 */
	private String giftPath;

	public String getGiftName() {
		return giftName;
	}

	public String getContent() {
		return content;
	}

	public String getGtime() {
		return gtime;
	}

	public String getUname() {
		return uname;
	}

	public String getGiftPath() {
		return giftPath;
	}

	@Override
	public String toString() {
		return "GiftInfoList ["
				+ "giftName=" + giftName
				+ ", content=" + content
				+ ", gtime=" + gtime
				+ ", uname=" + uname
				+ ", giftPath=" + giftPath + "]";
	}

}
