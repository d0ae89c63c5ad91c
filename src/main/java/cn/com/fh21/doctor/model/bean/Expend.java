/*
 * Read-only withdrawal row with date and three amounts as text. Nothing derives one amount from
 * the others, so solid_money is shown as sent. A no-argument instance has all fields null.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * One withdrawal: the amount asked, the tax taken and the amount paid out. An empty
 * instance is the table header.
 */
public class Expend implements Serializable {

	private static final long serialVersionUID = 1L;

	private String date;
	private String money;
	private String tax;
	private String solid_money;

	public Expend() {
	}

	public String getDate() {
		return date;
	}

	public String getMoney() {
		return money;
	}

	public String getTax() {
		return tax;
	}

	public String getSolid_money() {
		return solid_money;
	}

	@Override
	public String toString() {
		return "Expend ["
				+ "date=" + date
				+ ", money=" + money
				+ ", tax=" + tax
				+ ", solid_money=" + solid_money + "]";
	}

}
