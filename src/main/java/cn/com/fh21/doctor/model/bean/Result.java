/*
 * Offers getters only. No method here sets pname or city, so they stay null unless filled from
 * outside these methods.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One province of the province and city list: {pname, city:[{cname}]}.
 */
public class Result implements Serializable {

	private static final long serialVersionUID = 1L;
	private String pname;
	private List<City> city;

	public String getPname() {
		return pname;
	}

	public List<City> getCity() {
		return city;
	}

	@Override
	public String toString() {
		return "Result [pname=" + pname + ", city=" + city + "]";
	}
}
