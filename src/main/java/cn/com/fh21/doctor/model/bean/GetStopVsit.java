/*
 * Models a stop-notice reply by adding the notice list to Captchar's error fields.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

/**
 * Reply of getstopvisit: the doctor's stop notices; only the first is shown.
 */
public class GetStopVsit extends Captchar {

	private static final long serialVersionUID = 1L;

	/**
	 * May be null or empty, so check its size before reading the first notice.
	 */
	private List<Info> info;

	public List<Info> getInfo() {
		return info;
	}

	@Override
	public String toString() {
		return "GetStopVsit ["
				+ "info=" + info + "]";
	}

}
