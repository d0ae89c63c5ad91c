/*
 * Outcome callbacks for an asynchronous MQTT action, success or failure with cause.
 */
package cn.com.fh21.doctor.client.mqttv3;

public interface IMqttActionListener {
	public void onSuccess(IMqttToken asyncActionToken);
	public void onFailure(IMqttToken asyncActionToken, Throwable exception);
}
