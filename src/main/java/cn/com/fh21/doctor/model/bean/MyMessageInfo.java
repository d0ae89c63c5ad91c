/*
 * Models one message-box entry as a flat mutable bean in which every field is text with a getter
 * and a setter. Because of that, status, module, type and appJump are compared as strings. Setting
 * status only changes this object; nothing here reports the change.
 */
package cn.com.fh21.doctor.model.bean;

import java.io.Serializable;

/**
 * One message of the doctor's message box. status "0" is unread; appJump names the screen a
 * tap opens ("1".."4") and url a web page.
 */
public class MyMessageInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	/**
	 * Creation time as text; nothing here parses or formats it.
	 */
	private String ctime;
	/**
	 * Test with "0".equals(status), so that a null status is simply not unread and does not throw.
	 */
	private String status;
	private String module;
	private String type;
	private String question;
	private String answer;
	private String content;
	private String cause;
	/**
	 * Picture as text; nothing here checks or resolves it.
	 */
	private String pic;
	private String url;
	/**
	 * Text code "1" to "4"; compare it as a string, because a switch on a null String throws
	 * NullPointerException.
	 */
	private String appJump;
	/**
	 * Id as text, held apart from id, which identifies the message itself.
	 */
	private String qid;

	public String getId() {
		return id;
	}

	/**
	 * Setters store values as given, with no trimming or checks; passing null clears the field.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAppJump() {
		return appJump;
	}

	public void setAppJump(String appJump) {
		this.appJump = appJump;
	}

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	@Override
	public String toString() {
		return "MyMessageInfo [id=" + id
				+ ", title=" + title
				+ ", ctime=" + ctime
				+ ", status=" + status
				+ ", module=" + module
				+ ", type=" + type
				+ ", question=" + question
				+ ", answer=" + answer
				+ ", content=" + content
				+ ", cause=" + cause
				+ ", pic=" + pic
				+ ", url=" + url
				+ ", appJump=" + appJump
				+ ", qid=" + qid
				+ "]";
	}

}
