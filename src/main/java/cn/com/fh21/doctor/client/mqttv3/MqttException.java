/*
 * Carries a numeric reason code next to the message and cause. from is the single place where Paho
 * failures become project exceptions.
 */
package cn.com.fh21.doctor.client.mqttv3;

/**
 * A failed MQTT operation. reasonCode is the reason code of the underlying Paho exception
 * (for example 32103 when the broker cannot be reached, 5 when the user is not authorized).
 */
public class MqttException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int reasonCode;

	public MqttException(int reasonCode, Throwable cause) {
		// Uses the cause's message when there is one. Otherwise the text is built from the code,
		// so code 5 with no cause gives "MQTT error, reason code 5".
		super(cause != null && cause.getMessage() != null ? cause.getMessage()
				: "MQTT error, reason code " + reasonCode, cause);
		this.reasonCode = reasonCode;
	}

	public int getReasonCode() {
		return reasonCode;
	}

	/**
	 * Turns a Paho exception into the matching project exception, keeping its reason code and
	 * message, so no Paho type reaches the app.
	 */
	static MqttException from(org.eclipse.paho.client.mqttv3.MqttException e) {
		// The subclasses are tested first so that a security or persistence failure keeps its
		// specific type; anything else becomes a plain MqttException.
		if (e instanceof org.eclipse.paho.client.mqttv3.MqttSecurityException) {
			return new MqttSecurityException(e.getReasonCode(), e);
		}
		if (e instanceof org.eclipse.paho.client.mqttv3.MqttPersistenceException) {
			return new MqttPersistenceException(e.getReasonCode(), e);
		}
		return new MqttException(e.getReasonCode(), e);
	}
}
