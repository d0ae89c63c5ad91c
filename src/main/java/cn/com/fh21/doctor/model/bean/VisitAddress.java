package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/** One of the doctor's clinic places in GetVisitAddress's addressList. */
public class VisitAddress implements Serializable {

	private static final long serialVersionUID = 1L;

	private String address_id;
	private String name;

	public String getAddress_id() {
		return address_id;
	}

	public String getName() {
		return name;
	}
}
