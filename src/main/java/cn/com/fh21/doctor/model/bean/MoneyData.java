/*
 * Holds one record of income data as strings: a date and a day, a group of answer fields, a
 * matching group of delete_answer fields, and income, is_confirm and level. Every accessor stores
 * or returns the value unchanged, so there is no numeric parsing, range check or default, and an
 * unset field reads as null. Callers that compare or add these values must convert them
 * themselves. MyIncomeForHistory keeps a list of these records.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

public class MoneyData extends Captchar{

	private static final long serialVersionUID = 1L;
	
	/**
	 * date and day are two independent strings, and nothing here keeps them consistent with each
	 * other.
	 */
	private String date;
	private String day;
	/**
	 * The four answer fields and the four delete_answer fields pair up by suffix (none, _first,
	 * _accepted, _chase), while delete_unrecoverable has no answer counterpart in this class.
	 */
	private String answer;
	private String answer_first;
	private String answer_accepted;
	private String answer_chase;
	private String delete_answer;
	private String delete_answer_first;
	private String delete_answer_accepted;
	private String delete_answer_chase;
	private String delete_unrecoverable;

	/**
	 * income, is_confirm and level are plain strings as well, so a check on is_confirm or a sum of
	 * income has to parse the text first; for example, "12.5" and "7" must be converted before
	 * they can add up to 19.5.
	 */
	private String income;
	private String is_confirm;
	private String level;
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnswer_first() {
		return answer_first;
	}

	public void setAnswer_first(String answer_first) {
		this.answer_first = answer_first;
	}

	public String getAnswer_accepted() {
		return answer_accepted;
	}

	public void setAnswer_accepted(String answer_accepted) {
		this.answer_accepted = answer_accepted;
	}

	public String getAnswer_chase() {
		return answer_chase;
	}

	public void setAnswer_chase(String answer_chase) {
		this.answer_chase = answer_chase;
	}

	public String getDelete_answer() {
		return delete_answer;
	}

	public void setDelete_answer(String delete_answer) {
		this.delete_answer = delete_answer;
	}

	public String getDelete_answer_first() {
		return delete_answer_first;
	}

	public void setDelete_answer_first(String delete_answer_first) {
		this.delete_answer_first = delete_answer_first;
	}

	public String getDelete_answer_accepted() {
		return delete_answer_accepted;
	}

	public void setDelete_answer_accepted(String delete_answer_accepted) {
		this.delete_answer_accepted = delete_answer_accepted;
	}

	public String getDelete_answer_chase() {
		return delete_answer_chase;
	}

	public void setDelete_answer_chase(String delete_answer_chase) {
		this.delete_answer_chase = delete_answer_chase;
	}

	public String getDelete_unrecoverable() {
		return delete_unrecoverable;
	}

	public void setDelete_unrecoverable(String delete_unrecoverable) {
		this.delete_unrecoverable = delete_unrecoverable;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getIs_confirm() {
		return is_confirm;
	}
	public void setIs_confirm(String is_confirm) {
		this.is_confirm = is_confirm;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	@Override
	public String toString() {
		// Prints all fourteen fields declared in this class in their declared order, with none of
		// the Captchar fields, and a null field appears as "null".
		return "MoneyData [date=" + date + ", day=" + day + ", answer="
				+ answer + ", answer_first=" + answer_first
				+ ", answer_accepted=" + answer_accepted + ", answer_chase="
				+ answer_chase + ", delete_answer=" + delete_answer
				+ ", delete_answer_first=" + delete_answer_first
				+ ", delete_answer_accepted=" + delete_answer_accepted
				+ ", delete_answer_chase=" + delete_answer_chase
				+ ", delete_unrecoverable=" + delete_unrecoverable + ", income="
				+ income + ", is_confirm=" + is_confirm + ", level=" + level
				+ "]";
	}

}
