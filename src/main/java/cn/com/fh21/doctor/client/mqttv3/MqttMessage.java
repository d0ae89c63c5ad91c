/*
 * Subclasses Paho's message so it can be used in Paho calls, while the app sees a project type.
 */
package cn.com.fh21.doctor.client.mqttv3;

/**
 * A received or sent MQTT message: payload, QoS, retained and duplicate flags, and the packet id.
 */
public class MqttMessage extends org.eclipse.paho.client.mqttv3.MqttMessage {

	/** Copies a message Paho received or sent. */
	MqttMessage(org.eclipse.paho.client.mqttv3.MqttMessage source) {
		// The payload is cloned, so later changes to Paho's array do not reach this copy.
		super(source.getPayload().clone());
		setQos(source.getQos());
		setRetained(source.isRetained());
		setDuplicate(source.isDuplicate());
		setId(source.getId());
	}
}
