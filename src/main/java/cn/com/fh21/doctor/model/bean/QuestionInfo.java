/*
 * Bundles one question thread: the Question, its Answer, the list of Chase items, the related
 * UserInfo list, and a set of string settings and limits, on top of Captchar's state. All limits
 * and flags stay text, so callers must parse them before comparing lengths or testing a flag.
 * Nothing links total to the list sizes, and nested objects are null when absent.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

public class QuestionInfo extends Captchar {
	private static final long serialVersionUID = 1L;
	private String answerType;
	/**
	 * isLastOne is a String, not a boolean, so a check must compare against whatever text the
	 * source sends.
	 */
	private String isLastOne;
	private String answerMin;
	private String answerMax;
	private String modifyMin;
	private String modifyMax;

	private String total;
	private Question question;
	private Answer answer;
	/**
	 * getChase and getUserInfo return the stored list references, so changes a caller makes affect
	 * this object. Either list may be null.
	 */
	private List<Chase> chase;
	private List<UserInfo> userInfo;

	public String getAnswerType() {
		return answerType;
	}

	public void setAnswerType(String answerType) {
		this.answerType = answerType;
	}

	public String getIsLastOne() {
		return isLastOne;
	}

	public void setIsLastOne(String isLastOne) {
		this.isLastOne = isLastOne;
	}

	public String getAnswerMin() {
		return answerMin;
	}

	public void setAnswerMin(String answerMin) {
		this.answerMin = answerMin;
	}

	public String getAnswerMax() {
		return answerMax;
	}

	public void setAnswerMax(String answerMax) {
		this.answerMax = answerMax;
	}

	public String getModifyMin() {
		return modifyMin;
	}

	public void setModifyMin(String modifyMin) {
		this.modifyMin = modifyMin;
	}

	public String getModifyMax() {
		return modifyMax;
	}

	public void setModifyMax(String modifyMax) {
		this.modifyMax = modifyMax;
	}

	public Question getQuestion() {
		return question;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setQuestion(Question question) {
		this.question = question;
	}

	public Answer getAnswer() {
		return answer;
	}

	public void setAnswer(Answer answer) {
		this.answer = answer;
	}

	public List<Chase> getChase() {
		return chase;
	}

	public void setChase(List<Chase> chase) {
		this.chase = chase;
	}

	public List<UserInfo> getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(List<UserInfo> userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public String toString() {
		// Nested question, answer and lists are printed through their own toString. Null values
		// print as null.
		return "QuestionInfo [answerType=" + answerType + ", isLastOne="
				+ isLastOne + ", answerMin=" + answerMin + ", answerMax="
				+ answerMax + ", modifyMin=" + modifyMin + ", modifyMax="
				+ modifyMax + ", total=" + total + ", question=" + question
				+ ", answer=" + answer + ", chase=" + chase + ", userInfo="
				+ userInfo + "]";
	}


}
