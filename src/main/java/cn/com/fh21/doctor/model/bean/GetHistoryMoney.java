/*
 * Wraps one HistoryDayDetail in the field dayDetail. toString delegates to that object's toString,
 * and the getter returns the stored instance itself rather than a copy.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

public class GetHistoryMoney extends Captchar {
	private static final long serialVersionUID = 1L;
	private HistoryDayDetail dayDetail;

	@Override
	public String toString() {
		return "GetHistoryMoney [dayDetail=" + dayDetail + "]";
	}

	public HistoryDayDetail getDayDetail() {
		return dayDetail;
	}

	public void setDayDetail(HistoryDayDetail dayDetail) {
		this.dayDetail = dayDetail;
	}
}
