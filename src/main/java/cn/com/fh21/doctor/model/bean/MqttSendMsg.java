/*
 * Models a chat push, with setters for building one by hand. Unlike the other beans, it is not
 * Serializable.
 */
package cn.com.fh21.doctor.model.bean;

/**
 * A chat push as sent over MQTT: {"module":"20","type":"chat","ctime":..,"content":{...}}.
 */
public class MqttSendMsg {

	private String type;
	/**
	 * Creation time kept as text; the setter does no formatting.
	 */
	private String ctime;
	private Content content;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return "MqttSendMsg [type=" + type
				+ ", ctime=" + ctime
				+ ", content=" + content
				+ "]";
	}

}
