/*
 * Read-only city-name entry. It is Serializable, so a chosen city can travel with other serialised
 * data.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * One city of a province in the province and city list.
 */
public class City implements Serializable {

	private static final long serialVersionUID = 1L;
	private String cname;

	public String getCname() {
		return cname;
	}

	@Override
	public String toString() {
		return "City [cname=" + cname + "]";
	}
}
