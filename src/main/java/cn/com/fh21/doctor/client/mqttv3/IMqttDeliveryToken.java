/*
 * Delivery token that also returns the message being delivered.
 */
package cn.com.fh21.doctor.client.mqttv3;

public interface IMqttDeliveryToken extends IMqttToken {
	public MqttMessage getMessage() throws MqttException;
	
}
