/*
 * Wraps one DoctorReportDetail in the field report, which stays null until setReport runs;
 * toString embeds the detail's own toString.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

public class DoctorReport extends Captchar {

	private static final long serialVersionUID = 1L;

	private DoctorReportDetail report;

	public DoctorReportDetail getReport() {
		return report;
	}

	public void setReport(DoctorReportDetail report) {
		this.report = report;
	}

	@Override
	public String toString() {
		return "DoctorReport [report=" + report + "]";
	}
	
	
}
