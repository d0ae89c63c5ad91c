/*
 * Holds five IaskListDetail objects under answer, firstAnswer, acceptAnswer, chase and error, each
 * set and read on its own. It extends Captchar too, so it carries Captchar's fields separately
 * from the enclosing Iask's.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

public class IaskList extends Captchar {
	private static final long serialVersionUID = 1L;

	/**
	 * Nothing here keeps these five fields distinct, so the same IaskListDetail object may be set
	 * into several of them, and any of them may stay null.
	 */
	private IaskListDetail answer;

	private IaskListDetail firstAnswer;

	private IaskListDetail acceptAnswer;

	private IaskListDetail chase;

	private IaskListDetail error;

	public IaskListDetail getAnswer() {
		return answer;
	}

	public void setAnswer(IaskListDetail answer) {
		this.answer = answer;
	}

	public IaskListDetail getFirstAnswer() {
		return firstAnswer;
	}

	public void setFirstAnswer(IaskListDetail firstAnswer) {
		this.firstAnswer = firstAnswer;
	}

	public IaskListDetail getAcceptAnswer() {
		return acceptAnswer;
	}

	public void setAcceptAnswer(IaskListDetail acceptAnswer) {
		this.acceptAnswer = acceptAnswer;
	}

	public IaskListDetail getChase() {
		return chase;
	}

	public void setChase(IaskListDetail chase) {
		this.chase = chase;
	}

	public IaskListDetail getError() {
		return error;
	}

	public void setError(IaskListDetail error) {
		this.error = error;
	}

	@Override
	public String toString() {
		// Prints the five details in field order, and a null one shows as null.
		return "IaskList [answer=" + answer + ", firstAnswer=" + firstAnswer
				+ ", acceptAnswer=" + acceptAnswer + ", chase=" + chase
				+ ", error=" + error + "]";
	}

}
