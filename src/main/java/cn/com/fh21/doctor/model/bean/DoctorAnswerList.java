/*
 * Paged answers reply. totalNum counts every answer while answerList holds one page, so once the
 * loaded rows reach the parsed totalNum, as with 20 of "20", nothing is left to fetch.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

import java.util.List;

/**
 * Reply of getanswers: the total count as text and one page of answers.
 */
public class DoctorAnswerList extends Captchar {

	private static final long serialVersionUID = 1L;

	private String totalNum;
	private List<AnswerList> answerList;

	public String getTotalNum() {
		return totalNum;
	}

	public List<AnswerList> getAnswerList() {
		return answerList;
	}

	@Override
	public String toString() {
		return "DoctorAnswerList ["
				+ "totalNum=" + totalNum
				+ ", answerList=" + answerList + "]";
	}

}
