/*
 * Paged queue reply. total counts every waiting patient while listinfo holds only the current
 * page, so the parsed total can exceed listinfo's size.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

/**
 * Reply of bookingqueue: the number of waiting patients and one page of them.
 */
public class BookedWaitingList extends Captchar {

	private static final long serialVersionUID = 1L;

	private String total;
	private List<BookedWaitingListBean> listinfo;

	public String getTotal() {
		return total;
	}

	public List<BookedWaitingListBean> getListinfo() {
		return listinfo;
	}

	@Override
	public String toString() {
		return "BookedWaitingList ["
				+ "total=" + total
				+ ", listinfo=" + listinfo + "]";
	}

}
