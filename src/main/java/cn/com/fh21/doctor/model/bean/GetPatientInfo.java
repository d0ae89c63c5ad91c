/*
 * Holds the list of PatientResult entries under result. The getter returns the same reference that
 * was set, or null if setResult was never called.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

public class GetPatientInfo extends Captchar {
	private static final long serialVersionUID = 1L;

	private List<PatientResult> result;

	public List<PatientResult> getResult() {
		return result;
	}

	public void setResult(List<PatientResult> result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "GetPatientInfo [result=" + result + "]";
	}

}
