/*
 * Holds one answer record as eighteen String fields, each read and written only through its own
 * getter and setter pair, with a toString that prints them all. No field is parsed, checked or
 * derived from another here. Identifiers, times, status codes and text all stay as raw strings, so
 * any numeric or date handling happens in whatever code reads this object. Unlike most of the
 * sibling beans, this class does not extend Captchar, so it carries no inherited logid, errno or
 * errmsg values.
 */
package cn.com.fh21.doctor.model.bean;

public class Answer {

	private String id;
	private String qid;
	private String auid;
	private String quid;
	/**
	 * time and adopttime are plain text, so no ordering, time zone or format is enforced when they
	 * are set.
	 */
	private String time;
	private String status;
	private String adopttime;
	private String tagask;
	private String title;
	private String delreason;
	private String content;
	private String suggest;
	private String thanks;
	private String reason;
	private String authortype;
	private String sourceid;
	
	
	/**
	 * These two underscored fields keep the underscore in their accessor names (getAnswer_judge,
	 * getJudge_user), so bean-style property lookups must use answer_judge and judge_user as
	 * written.
	 */
	private String answer_judge;
	private String judge_user;	


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getAuid() {
		return auid;
	}

	public void setAuid(String auid) {
		this.auid = auid;
	}

	public String getQuid() {
		return quid;
	}

	public void setQuid(String quid) {
		this.quid = quid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAdopttime() {
		return adopttime;
	}

	public void setAdopttime(String adopttime) {
		this.adopttime = adopttime;
	}

	public String getTagask() {
		return tagask;
	}

	public void setTagask(String tagask) {
		this.tagask = tagask;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDelreason() {
		return delreason;
	}

	public void setDelreason(String delreason) {
		this.delreason = delreason;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSuggest() {
		return suggest;
	}

	public void setSuggest(String suggest) {
		this.suggest = suggest;
	}

	public String getThanks() {
		return thanks;
	}

	public void setThanks(String thanks) {
		this.thanks = thanks;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getAuthortype() {
		return authortype;
	}

	public void setAuthortype(String authortype) {
		this.authortype = authortype;
	}

	public String getSourceid() {
		return sourceid;
	}

	public void setSourceid(String sourceid) {
		this.sourceid = sourceid;
	}

	public String getAnswer_judge() {
		return answer_judge;
	}

	public void setAnswer_judge(String answer_judge) {
		this.answer_judge = answer_judge;
	}

	public String getJudge_user() {
		return judge_user;
	}

	public void setJudge_user(String judge_user) {
		this.judge_user = judge_user;
	}

	/**
	 * Concatenates every field in declaration order. Java string concatenation renders an unset
	 * field as the text null rather than throwing, so this is usable on a partly filled object.
	 */
	@Override
	public String toString() {
		return "Answer [id=" + id + ", qid=" + qid + ", auid=" + auid
				+ ", quid=" + quid + ", time=" + time + ", status=" + status
				+ ", adopttime=" + adopttime + ", tagask=" + tagask
				+ ", title=" + title + ", delreason=" + delreason + ", content="
				+ content + ", suggest=" + suggest + ", thanks=" + thanks
				+ ", reason=" + reason + ", authortype=" + authortype
				+ ", sourceid=" + sourceid + ", answer_judge=" + answer_judge
				+ ", judge_user=" + judge_user + "]";
	}

}
