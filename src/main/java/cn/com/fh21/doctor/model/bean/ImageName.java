/*
 * Models one picture for the image pager, with setters so a picture from any source can be
 * wrapped.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * One picture as the image pager takes it: the full-size URL and its thumbnail URL.
 */
public class ImageName implements Serializable {

	private static final long serialVersionUID = 1L;
	private String imgurl;
	/**
	 * Smaller image URL; nothing here derives it from imgurl, so both must be set.
	 */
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
		return "ImageName [imgurl=" + imgurl
				+ ", thumburl=" + thumburl
				+ "]";
	}

}
