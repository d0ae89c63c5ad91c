/*
 * Holds one follow-up order's id, creation time, discounted price, status and completion time as
 * strings, and defines its natural order in compareTo. compareTo compares ctime numerically and
 * falls back to id on a tie. Both comparisons go through compareNumber, which turns each string
 * into a long with toLong. A null, blank or non-numeric value becomes 0, so such an entry sorts
 * before any positive time instead of throwing during a sort.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * One follow-up (renewal) order of a picture consultation. Sorted ascending by ctime, then by
 * id, so the last element is the current follow-up.
 */
public class RenewOrder implements Serializable, Comparable<RenewOrder> {

	private static final long serialVersionUID = 1L;
	private String id;
	private String ctime;
	private String discount_price;
	private String order_status;
	private String complete_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getDiscount_price() {
		return discount_price;
	}

	public void setDiscount_price(String discount_price) {
		this.discount_price = discount_price;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getComplete_time() {
		return complete_time;
	}

	public void setComplete_time(String complete_time) {
		this.complete_time = complete_time;
	}

	@Override
	public int compareTo(RenewOrder another) {
		int result = compareNumber(ctime, another.ctime);
		if (result == 0) {
			result = compareNumber(id, another.id);
		}
		return result;
	}

	/**
	 * Compares two numeric strings; a null or non-numeric value counts as 0.
	 */
	private static int compareNumber(String a, String b) {
		long x = toLong(a);
		long y = toLong(b);
		return x < y ? -1 : (x == y ? 0 : 1);
	}

	private static long toLong(String value) {
		if (value == null) {
			return 0;
		}
		try {
			// trim lets " 42 " parse as 42. A value outside the long range also throws
			// NumberFormatException and so counts as 0 as well.
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public String toString() {
		return "RenewOrder [id=" + id
				+ ", ctime=" + ctime
				+ ", discount_price=" + discount_price
				+ ", order_status=" + order_status
				+ ", complete_time=" + complete_time
				+ "]";
	}

}
