/*
 * Holds two strings that the server has already formatted and that are shown as given. Nothing is
 * parsed here, so the server's text decides the layout.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

/**
 * Reply of dvisitstring: the doctor's clinic hours and stop notice as ready-made text.
 */
public class DVisitString extends Captchar {

	private static final long serialVersionUID = 1L;

	private String info;
	private String stopinfo;

	public String getInfo() {
		return info;
	}

	public String getStopinfo() {
		return stopinfo;
	}

	@Override
	public String toString() {
		return "DVisitString ["
				+ "info=" + info
				+ ", stopinfo=" + stopinfo + "]";
	}

}
