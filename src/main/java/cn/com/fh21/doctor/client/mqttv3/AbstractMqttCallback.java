/*
 * Base MqttCallback whose four callbacks all do nothing, so subclasses override only what they
 * need. It also collects MqttPublish objects in a Vector through setPublishMessage.
 */
package cn.com.fh21.doctor.client.mqttv3;

import cn.com.fh21.doctor.client.mqttv3.internal.wire.MqttPublish;

import java.util.Vector;

public abstract class AbstractMqttCallback implements MqttCallback {

	/**
	 * Only the Vector's initial capacity; adding more than 100 entries grows it rather than
	 * failing.
	 */
	private static int PUBACK_QUEUE_SIZE = 100;

	public Vector<MqttPublish> publishMessageQueue = new Vector<MqttPublish>(
			PUBACK_QUEUE_SIZE);

	/**
	 * Null publishes are dropped, so the queue never holds null.
	 */
	public void setPublishMessage(MqttPublish publishMessage) {
		if (null != publishMessage) {
			publishMessageQueue.add(publishMessage);
		}
	}

	@Override
	public void connectionLost(Throwable cause) {

	}

	@Override
	public void messageArrived(String topic, MqttPublish publishMessage)
			throws Exception {
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
	}

	@Override
	public void messageArrived(String topic, MqttMessage message) throws Exception {
	}

}
