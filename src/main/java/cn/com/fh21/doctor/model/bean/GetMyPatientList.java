/*
 * Holds a List of MyPatient entries under patientList. The getter returns that same list, and this
 * class overrides no toString.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

public class GetMyPatientList extends Captchar{
	private static final long serialVersionUID = 1L;
	private List<MyPatient> patientList;

	public List<MyPatient> getPatientList() {
		return patientList;
	}

	public void setPatientList(List<MyPatient> patientList) {
		this.patientList = patientList;
	}

}
