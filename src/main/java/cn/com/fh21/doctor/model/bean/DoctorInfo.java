/*
 * Read-only block of five text fields about the doctor (zname, hospital, cid_name, goodable,
 * introduce), each named exactly as the reply key.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * The doctor part of the doctor introduction reply.
 */
public class DoctorInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String zname;
	private String hospital;
	private String cid_name;
	private String goodable;
	private String introduce;

	public String getZname() {
		return zname;
	}

	public String getHospital() {
		return hospital;
	}

	public String getCid_name() {
		return cid_name;
	}

	public String getGoodable() {
		return goodable;
	}

	public String getIntroduce() {
		return introduce;
	}

	@Override
	public String toString() {
		// introduce is printed in full, so a long introduction makes a long log line.
		return "DoctorInfo [zname=" + zname + ", hospital=" + hospital + ", cid_name=" + cid_name
				+ ", goodable=" + goodable + ", introduce=" + introduce + "]";
	}
}
