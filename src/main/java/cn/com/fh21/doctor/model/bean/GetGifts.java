/*
 * Wraps one GiftInfo object under giftinfo. toString delegates to that object's toString and
 * prints giftinfo=null until the setter has been called.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

public class GetGifts extends Captchar {
	private static final long serialVersionUID = 1L;
	private GiftInfo giftinfo;

	public GiftInfo getGiftinfo() {
		return giftinfo;
	}

	public void setGiftinfo(GiftInfo giftinfo) {
		this.giftinfo = giftinfo;
	}

	@Override
	public String toString() {
		return "GetGifts [giftinfo=" + giftinfo + "]";
	}
}
