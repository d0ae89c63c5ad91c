/*
 * Wraps a Paho topic together with the wait limit copied from the client when the topic was
 * fetched.
 */
package cn.com.fh21.doctor.client.mqttv3;

/**
 * A topic of a connected MqttClient that messages can be published to.
 */
public class MqttTopic {

	private final org.eclipse.paho.client.mqttv3.MqttTopic delegate;
	private final long timeToWait;

	MqttTopic(org.eclipse.paho.client.mqttv3.MqttTopic delegate, long timeToWait) {
		this.delegate = delegate;
		this.timeToWait = timeToWait;
	}

	/**
	 * Publishes and waits, as long as the client's time to wait allows, until the broker has
	 * accepted the message for the given QoS.
	 */
	public void publish(byte[] payload, int qos, boolean retained) throws MqttException {
		try {
			// A limit of -1 waits without end. If the limit runs out first, Paho throws, and that
			// arrives here as an MqttException.
			delegate.publish(payload, qos, retained).waitForCompletion(timeToWait);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw MqttException.from(e);
		}
	}
}
