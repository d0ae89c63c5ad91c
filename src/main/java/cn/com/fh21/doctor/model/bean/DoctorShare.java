/*
 * Wraps one DoctorShareDetail in a field named report, which stays null until setReport runs.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

public class DoctorShare extends Captchar {

	private static final long serialVersionUID = 1L;
	private DoctorShareDetail report;

	public DoctorShareDetail getReport() {
		return report;
	}

	public void setReport(DoctorShareDetail report) {
		this.report = report;
	}

}
