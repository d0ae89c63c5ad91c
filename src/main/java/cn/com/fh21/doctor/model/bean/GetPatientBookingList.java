/*
 * Models a booking-list reply: Captchar's error fields plus the count and the bookings, both
 * read-only and filled by parsing.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.ArrayList;

/**
 * Reply of getpatientbooking: how many bookings the patient made and the bookings.
 */
public class GetPatientBookingList extends Captchar {

	private static final long serialVersionUID = 1L;

	private String total;
	/**
	 * Null when the reply carries no result, so check it before iterating.
	 */
	private ArrayList<GetPatientBooking> result;

	public String getTotal() {
		return total;
	}

	public ArrayList<GetPatientBooking> getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "GetPatientBookingList ["
				+ "total=" + total
				+ ", result=" + result + "]";
	}

}
