/*
 * Produced by from whenever Paho reports a security exception, keeping its code.
 */
package cn.com.fh21.doctor.client.mqttv3;

/**
 * The broker refused the connection for its credentials (bad user name or password, or not
 * authorized).
 */
public class MqttSecurityException extends MqttException {

	private static final long serialVersionUID = 1L;

	public MqttSecurityException(int reasonCode, Throwable cause) {
		super(reasonCode, cause);
	}
}
