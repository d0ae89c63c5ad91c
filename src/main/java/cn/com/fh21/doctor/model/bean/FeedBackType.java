/*
 * Keeps the list of FeedBackTypeInfo entries in a public field, so callers can reach it directly
 * as well as through the getter and setter. toString also adds the inherited logid, errno and
 * errmsg.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedBackType extends Captchar implements Serializable {
	private static final long serialVersionUID = 1L;
	public ArrayList<FeedBackTypeInfo> feedbackType;

	@Override
	public String toString() {
		return "FeedBackType [feedbackType=" + feedbackType + ", logid="
				+ logid + ", errno=" + errno + ", errmsg=" + errmsg + "]";
	}

	public ArrayList<FeedBackTypeInfo> getFeedbackType() {
		return feedbackType;
	}

	public void setFeedbackType(ArrayList<FeedBackTypeInfo> feedbackType) {
		this.feedbackType = feedbackType;
	}
}
