/*
 * Carries the single id returned when a follow-up visit is booked. The error fields come from
 * Captchar, and id has no setter.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

/**
 * Reply of bespeak addvisit (follow-up booking). id is the new booking order, opened by
 * PatientClinicTime in TransferOrderDetailActivity.
 */
public class Addvisit extends Captchar {

	private static final long serialVersionUID = 1L;

	private String id;

	public String getId() {
		return id;
	}

	@Override
	public String toString() {
		return "Addvisit ["
				+ "id=" + id + "]";
	}

}
