/*
 * Carries one text field, the QR image address, on top of the base reply fields; it is null if the
 * reply omits it.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

/**
 * Reply of createqrcode: the address of the QR code image.
 */
public class CreateqrCode extends Captchar {

	private static final long serialVersionUID = 1L;

	private String qrcodeUrl;

	public String getQrcodeUrl() {
		return qrcodeUrl;
	}

	@Override
	public String toString() {
		return "CreateqrCode ["
				+ "qrcodeUrl=" + qrcodeUrl + "]";
	}

}
