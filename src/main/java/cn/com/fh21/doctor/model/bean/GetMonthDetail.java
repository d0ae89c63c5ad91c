/*
 * Wraps one MonthDayDetail in a field also named dayDetail, which holds a different type than the
 * field of the same name in GetHistoryMoney. toString delegates to the wrapped object.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

public class GetMonthDetail extends Captchar {
	private static final long serialVersionUID = 1L;
	private MonthDayDetail dayDetail;

	@Override
	public String toString() {
		return "GetMonthDetail [dayDetail=" + dayDetail + "]";
	}

	public MonthDayDetail getDayDetail() {
		return dayDetail;
	}

	public void setDayDetail(MonthDayDetail dayDetail) {
		this.dayDetail = dayDetail;
	}
}
