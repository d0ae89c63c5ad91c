/*
 * Subclasses Paho's options without change, so an instance is accepted wherever Paho expects its
 * own options.
 */
package cn.com.fh21.doctor.client.mqttv3;

/**
 * Connection options (user name, password, clean session...). They are Paho's options, so
 * MqttClient hands them to Paho unchanged.
 */
public class MqttConnectOptions extends org.eclipse.paho.client.mqttv3.MqttConnectOptions {

	public MqttConnectOptions() {
		super();
	}
}
