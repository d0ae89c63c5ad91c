/*
 * Nests a supplement's PhotoList pictures under its text and addTime. TelOrder keeps a list of
 * these, and getSupply_toJson there serialises them, photos included, into one JSON array. addTime
 * stays a string, and photos stays null until set.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One supplement of a phone order: text, time added and its pictures.
 */
public class SupplyList implements Serializable {

	private static final long serialVersionUID = 1L;
	private String content;
	private String addTime;
	private List<PhotoList> photos;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public List<PhotoList> getPhotos() {
		return photos;
	}

	public void setPhotos(List<PhotoList> photos) {
		this.photos = photos;
	}

	@Override
	public String toString() {
		return "SupplyList [content=" + content
				+ ", addTime=" + addTime
				+ ", photos=" + photos
				+ "]";
	}

}
