/*
 * Holds a list of FeedBackInfo entries and a total count kept as text. The list has a getter and
 * setter, while total is read only in toString or directly by classes in this package.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.io.Serializable;
import java.util.ArrayList;

public class Feedback extends Captchar implements Serializable {
	private static final long serialVersionUID = 1L;
	String total;// 数量
	ArrayList<FeedBackInfo> feedback;

	public ArrayList<FeedBackInfo> getFeedback() {
		return feedback;
	}

	public void setFeedback(ArrayList<FeedBackInfo> feedback) {
		this.feedback = feedback;
	}

	@Override
	public String toString() {
		return "Feedback [feedback=" + feedback + ", total=" + total + "]";
	}
}
