/*
 * Reuses every ChatList field unchanged; the explicit empty constructor is all it adds.
 */
package cn.com.fh21.doctor.model.bean;

/**
 * The content of an MQTT chat push (MqttSendMsg): one chat message with the same keys as a
 * ChatList row.
 */
public class Content extends ChatList {

	private static final long serialVersionUID = 1L;

	public Content() {
	}

}
