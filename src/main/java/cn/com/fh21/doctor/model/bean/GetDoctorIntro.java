/*
 * Pairs one DoctorInfo with an ArrayList of GetVisitListInfo entries under expertTime. The
 * accessors store and return these objects by reference, and this class defines no toString of its
 * own.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.ArrayList;

public class GetDoctorIntro extends Captchar{

	private DoctorInfo doctorinfo;
	private ArrayList<GetVisitListInfo> expertTime;
	public DoctorInfo getDoctorinfo() {
		return doctorinfo;
	}
	public void setDoctorinfo(DoctorInfo doctorinfo) {
		this.doctorinfo = doctorinfo;
	}
	public ArrayList<GetVisitListInfo> getExpertTime() {
		return expertTime;
	}
	public void setExpertTime(ArrayList<GetVisitListInfo> expertTime) {
		this.expertTime = expertTime;
	}
	
	
	
}
