/*
 * Read-only banner entry pairing an image address with the page it opens. Both are plain text and
 * null if the reply omits them.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * One banner of the home page: the picture and the page it opens.
 */
public class DoctorIndexPromotion implements Serializable {

	private static final long serialVersionUID = 1L;

	private String pic_url;
	private String wap_url;

	public String getPic_url() {
		return pic_url;
	}

	public String getWap_url() {
		return wap_url;
	}

	@Override
	public String toString() {
		return "DoctorIndexPromotion ["
				+ "pic_url=" + pic_url
				+ ", wap_url=" + wap_url + "]";
	}

}
