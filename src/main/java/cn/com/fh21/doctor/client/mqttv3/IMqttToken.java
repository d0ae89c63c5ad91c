/*
 * Token for one asynchronous MQTT action: callers can block until it finishes, with or without a
 * timeout, or poll isComplete. They can also read its exception, message id, topics and client,
 * and attach a listener and user context.
 */
package cn.com.fh21.doctor.client.mqttv3;

public interface IMqttToken { // Operations relating to an MQTT action
 
	
	public void waitForCompletion() throws MqttException;
	public void waitForCompletion(long timeout) throws MqttException;

	
	public IMqttActionListener getActionCallback();

	public IMqttAsyncClient getClient();

	public MqttException getException();

	public int getMessageId();
 
	public String[] getTopics();

	public Object getUserContext();

	public boolean isComplete();
	 
	public void setActionCallback(IMqttActionListener listener);

	public void setUserContext(Object userContext);
}
