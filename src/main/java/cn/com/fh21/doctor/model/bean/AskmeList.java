/*
 * Wraps a page of QuestionList entries together with two String counters, on top of the logid,
 * errno and errmsg values inherited from Captchar. The list and the counters are set
 * independently, and nothing here keeps totalNum in step with the list size.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

public class AskmeList extends Captchar{
	
	private static final long serialVersionUID = 1L;
	private List<QuestionList> questionList;
	/**
	 * Kept as text and never compared with questionList.size(), so a total of "40" alongside a
	 * list of 10 entries is accepted as is.
	 */
	private String totalNum;
	private String isChaseList;
	
	
	public List<QuestionList> getQuestionList() {
		return questionList;
	}
	public void setQuestionList(List<QuestionList> questionList) {
		this.questionList = questionList;
	}
	public String getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}
	public String getIsChaseList() {
		return isChaseList;
	}
	public void setIsChaseList(String isChaseList) {
		this.isChaseList = isChaseList;
	}
	
	@Override
	public String toString() {
		// Unlike several sibling beans, this string also includes the inherited logid, errno and
		// errmsg, which helps when logging a failed response.
		return "AskmeList [questionList=" + questionList + ", totalNum="
				+ totalNum + ", isChaseList=" + isChaseList + ", logid=" + logid
				+ ", errno=" + errno + ", errmsg=" + errmsg + "]";
	}
	
	
}
