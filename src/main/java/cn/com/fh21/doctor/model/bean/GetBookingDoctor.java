/*
 * Holds an ArrayList of TransferDoctorInfo entries, stored and returned by reference. It overrides
 * no toString, so printing it uses whatever toString it inherits.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.ArrayList;

public class GetBookingDoctor extends Captchar{
	private static final long serialVersionUID = 1L;
	
	private ArrayList<TransferDoctorInfo> doctorList;

	public ArrayList<TransferDoctorInfo> getDoctorList() {
		return doctorList;
	}

	public void setDoctorList(ArrayList<TransferDoctorInfo> doctorList) {
		this.doctorList = doctorList;
	}
}
