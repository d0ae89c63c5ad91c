/*
 * Pairs userType with the day's income breakdown; both are null when the reply omits them. Compare
 * userType as the text "1" or "4" to tell that the chat and phone parts do not apply.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

/**
 * Reply of getdaydetail: the user type ("1" and "4" have no chat or phone income) and the
 * day's income by source.
 */
public class GetDayDetail extends Captchar {

	private static final long serialVersionUID = 1L;

	private String userType;
	private DayDetail dayDetail;

	public String getUserType() {
		return userType;
	}

	public DayDetail getDayDetail() {
		return dayDetail;
	}

	@Override
	public String toString() {
		return "GetDayDetail ["
				+ "userType=" + userType
				+ ", dayDetail=" + dayDetail + "]";
	}

}
