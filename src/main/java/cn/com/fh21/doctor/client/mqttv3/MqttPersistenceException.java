/*
 * Raised by store failures; from maps Paho's persistence exceptions to this type.
 */
package cn.com.fh21.doctor.client.mqttv3;

/**
 * A failure of the store that keeps messages in flight (MqttClientPersistence).
 */
public class MqttPersistenceException extends MqttException {

	private static final long serialVersionUID = 1L;

	public MqttPersistenceException(int reasonCode, Throwable cause) {
		super(reasonCode, cause);
	}
}
