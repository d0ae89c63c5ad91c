/*
 * Holds a public list whose elements are themselves Hospitaltype objects, so the type can nest to
 * any depth.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.io.Serializable;
import java.util.ArrayList;

public class Hospitaltype extends Captchar implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Public, so it can be read or replaced directly as well as through getHospitaltypes and
	 * setHospitaltypes, which use this same field.
	 */
	public ArrayList<Hospitaltype> hospitaltype;

	@Override
	public String toString() {
		// Each nested element's toString runs in turn, so printing walks the whole tree, and a
		// null list ends that branch.
		return "Hospitaltype [hospitaltypes=" + hospitaltype + ", logid="
				+ logid + ", errno=" + errno + ", errmsg=" + errmsg + "]";
	}

	public ArrayList<Hospitaltype> getHospitaltypes() {
		return hospitaltype;
	}

	public void setHospitaltypes(ArrayList<Hospitaltype> hospitaltypes) {
		this.hospitaltype = hospitaltypes;
	}

	

}
