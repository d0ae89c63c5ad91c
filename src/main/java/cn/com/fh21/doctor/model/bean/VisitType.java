package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * One kind of clinic visit a doctor offers.
 */
public class VisitType implements Serializable {

	private static final long serialVersionUID = 1L;
	private String typeid;
	private String typename;

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	@Override
	public String toString() {
		return "VisitType [typeid=" + typeid
				+ ", typename=" + typename
				+ "]";
	}

}
