/*
 * Pairs a topic with a received message. MqttClient builds one per arrival and acknowledges it
 * later by its packet id.
 */
package cn.com.fh21.doctor.client.mqttv3.internal.wire;

import cn.com.fh21.doctor.client.mqttv3.MqttMessage;

/**
 * A PUBLISH received from the broker: its topic and message. Handing it to
 * MqttClient.setPublishMessage acknowledges it.
 */
public class MqttPublish {

	private final String topicName;
	private final MqttMessage message;

	public MqttPublish(String topicName, MqttMessage message) {
		this.topicName = topicName;
		this.message = message;
	}

	public String getTopicName() {
		return topicName;
	}

	public MqttMessage getMessage() {
		return message;
	}

	/** The packet id the acknowledgement refers to. */
	public int getMessageId() {
		// Read from the message's id, which the MqttMessage copy carries over from Paho.
		return message.getId();
	}
}
