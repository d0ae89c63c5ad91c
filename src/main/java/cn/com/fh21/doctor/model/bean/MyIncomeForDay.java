/*
 * Holds one day's income record as 26 string fields: uid, day and level, four answer fields, five
 * delete_answer fields, four *_recovery fields, income and is_confirm, then balance, faward, five
 * *_income fields and answer_unrecoverable. Getters and setters return and store values unchanged,
 * so no parsing, range check or default is applied, and an unset field reads as null. The field
 * set matches MouthMoney except that this class has answer_unrecoverable and no date. Unlike
 * MouthMoney, toString here also prints the inherited logid, errno and errmsg.
 */
package cn.com.fh21.doctor.model.bean;

import cn.com.fh21.doctor.base.bean.Captchar;

public class MyIncomeForDay extends Captchar {
	private static final long serialVersionUID = 1L;

	/**
	 * uid, day and level identify the record; all three are free-form strings and nothing checks
	 * their format.
	 */
	private String uid;
	private String day;
	private String level;
	/**
	 * The four answer fields pair by suffix with the first four delete_answer fields;
	 * delete_unrecoverable has no direct answer counterpart, although answer_unrecoverable,
	 * declared further down, matches it by name.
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
	 * The four *_recovery fields follow the same suffix pattern as the answer fields, but each one
	 * is set on its own and none is computed from another.
	 */
	private String answer_recovery;
	private String answer_first_recovery;
	private String answer_accepted_recovery;
	private String answer_chase_recovery;
	/**
	 * income is stored separately from the five *_income fields below, and this class never totals
	 * them, so a caller must parse and add the strings itself.
	 */
	private String income;
	private String is_confirm;
	/**
	 * balance, faward and the five *_income fields are the same set that MouthMoney declares
	 * first, so code that copies between the two classes can match these fields by name.
	 */
	private String balance;// 结余
	private String faward;
	private String iask_income;
	private String online_income;
	private String recomment_income;
	private String reward_income;
	private String punish_income;
	/**
	 * answer_unrecoverable is package-private, unlike the other instance fields, so classes in
	 * this package can access it directly; it is the only field that MouthMoney does not also
	 * have.
	 */
	String answer_unrecoverable;

	public String getAnswer_unrecoverable() {
		return answer_unrecoverable;
	}

	public void setAnswer_unrecoverable(String answer_unrecoverable) {
		this.answer_unrecoverable = answer_unrecoverable;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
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

	public String getAnswer_recovery() {
		return answer_recovery;
	}

	public void setAnswer_recovery(String answer_recovery) {
		this.answer_recovery = answer_recovery;
	}

	public String getAnswer_first_recovery() {
		return answer_first_recovery;
	}

	public void setAnswer_first_recovery(String answer_first_recovery) {
		this.answer_first_recovery = answer_first_recovery;
	}

	public String getAnswer_accepted_recovery() {
		return answer_accepted_recovery;
	}

	public void setAnswer_accepted_recovery(String answer_accepted_recovery) {
		this.answer_accepted_recovery = answer_accepted_recovery;
	}

	public String getAnswer_chase_recovery() {
		return answer_chase_recovery;
	}

	public void setAnswer_chase_recovery(String answer_chase_recovery) {
		this.answer_chase_recovery = answer_chase_recovery;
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

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getFaward() {
		return faward;
	}

	public void setFaward(String faward) {
		this.faward = faward;
	}

	public String getIask_income() {
		return iask_income;
	}

	public void setIask_income(String iask_income) {
		this.iask_income = iask_income;
	}

	public String getOnline_income() {
		return online_income;
	}

	public void setOnline_income(String online_income) {
		this.online_income = online_income;
	}

	public String getRecomment_income() {
		return recomment_income;
	}

	public void setRecomment_income(String recomment_income) {
		this.recomment_income = recomment_income;
	}

	public String getReward_income() {
		return reward_income;
	}

	public void setReward_income(String reward_income) {
		this.reward_income = reward_income;
	}

	public String getPunish_income() {
		return punish_income;
	}

	public void setPunish_income(String punish_income) {
		this.punish_income = punish_income;
	}

	/**
	 * A static accessor for the serialVersionUID constant, so it returns 1L no matter which object
	 * calls it.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		// Prints all 26 fields followed by the inherited logid, errno and errmsg; any null value
		// is written as "null".
		return "MyIncomeForDay [uid=" + uid + ", day=" + day + ", level="
				+ level + ", answer=" + answer + ", answer_first="
				+ answer_first + ", answer_accepted=" + answer_accepted
				+ ", answer_chase=" + answer_chase + ", delete_answer="
				+ delete_answer + ", delete_answer_first="
				+ delete_answer_first + ", delete_answer_accepted="
				+ delete_answer_accepted + ", delete_answer_chase="
				+ delete_answer_chase + ", delete_unrecoverable="
				+ delete_unrecoverable + ", answer_recovery=" + answer_recovery
				+ ", answer_first_recovery=" + answer_first_recovery
				+ ", answer_accepted_recovery=" + answer_accepted_recovery
				+ ", answer_chase_recovery=" + answer_chase_recovery
				+ ", income=" + income + ", is_confirm=" + is_confirm
				+ ", balance=" + balance + ", faward=" + faward
				+ ", iask_income=" + iask_income + ", online_income="
				+ online_income + ", recomment_income=" + recomment_income
				+ ", reward_income=" + reward_income + ", punish_income="
				+ punish_income + ", answer_unrecoverable="
				+ answer_unrecoverable + ", logid=" + logid + ", errno="
				+ errno + ", errmsg=" + errmsg + "]";
	}
}
