/*
 * Models a reply that nests hospitals, each with its department tree, beside the clinic types, on
 * top of Captchar's error fields. Both lists have only getters, so only reflective parsing fills
 * them, and either may be null.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

/**
 * Reply of getdoctorhospital: the doctor's hospitals with their departments, and the clinic
 * types.
 */
public class GetDoctorHospital extends Captchar {

	private static final long serialVersionUID = 1L;

	private List<Hospital> hospital;
	private List<VisitType> visittype;

	public List<Hospital> getHospital() {
		return hospital;
	}

	public List<VisitType> getVisittype() {
		return visittype;
	}

	@Override
	public String toString() {
		return "GetDoctorHospital ["
				+ "hospital=" + hospital
				+ ", visittype=" + visittype + "]";
	}

}
