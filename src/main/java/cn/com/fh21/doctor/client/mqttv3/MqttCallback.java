package cn.com.fh21.doctor.client.mqttv3;

import cn.com.fh21.doctor.client.mqttv3.internal.wire.MqttPublish;

/**
 * Enables an application to be notified when asynchronous events related to the
 * client occur. Classes implementing this interface are designed to receive
 * notifications when: 
 * <ol>
 * <li>The connection to the server is lost</li>
 * <li>A message has been delivered</li>
 * <li>A message arrives from the server</li>
 * </ol>
 */
public interface MqttCallback {
	/**
	 * This method is called when the connection to the server is lost.
	 * @param cause the reason behind the loss of connection.
	 */
	public void connectionLost(Throwable cause); 
	/**
	 * Called when delivery for a message has been completed.
	 * @param token the delivery token associated with the message
	 */
	public void deliveryComplete(IMqttDeliveryToken token); 
	/**
	 * This method is called when a message arrives from the server.
	 * 
	 * @param topic the name of the topic which caused the message to be received
	 * @param message the actual message
	 * @throws Exception if an error has occurred while handling the message
	 */ 
	public void messageArrived(String topic, MqttPublish message) throws Exception;
	
	/**
	 * Same event as the MqttPublish overload, given as an MqttMessage; implementations receive
	 * both forms.
	 */
	public void messageArrived(String topic, MqttMessage message) throws Exception;
}
