package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * One picture attached to a phone-order supplement.
 */
public class PhotoList implements Serializable {

	private static final long serialVersionUID = 1L;
	private String imgurl;
	private String thumburl;

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getThumburl() {
		return thumburl;
	}

	public void setThumburl(String thumburl) {
		this.thumburl = thumburl;
	}

	@Override
	public String toString() {
		return "PhotoList [imgurl=" + imgurl
				+ ", thumburl=" + thumburl
				+ "]";
	}

}
