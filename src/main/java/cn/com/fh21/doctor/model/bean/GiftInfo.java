/*
 * Holds one page of gifts and the overall count, both read-only and filled by parsing.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The gifts of getgifts: the total count as text and one page of gifts.
 */
public class GiftInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Count of all gifts as text, which can exceed the list's size while more pages remain.
	 */
	private String total;
	private List<GiftInfoList> list;

	public String getTotal() {
		return total;
	}

	public List<GiftInfoList> getList() {
		return list;
	}

	@Override
	public String toString() {
		return "GiftInfo ["
				+ "total=" + total
				+ ", list=" + list + "]";
	}

}
