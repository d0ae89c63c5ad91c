package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

/**
 * Reply of the unresolved question list; same shape as AskmeList.
 */
public class UnresolvedList extends Captchar {

	private static final long serialVersionUID = 1L;
	private List<QuestionList> questionList;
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
		return "UnresolvedList [questionList=" + questionList
				+ ", totalNum=" + totalNum
				+ ", isChaseList=" + isChaseList
				+ ", errno=" + errno
				+ ", errmsg=" + errmsg
				+ "]";
	}

}
