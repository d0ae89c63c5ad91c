/*
 * Implemented by the app's stored entries, and adapted to Paho's interface in both directions by
 * MqttClient. Each getter may throw the project's persistence exception.
 */
package cn.com.fh21.doctor.client.mqttv3;

/**
 * An entry of MqttClientPersistence: the header and payload bytes of a stored MQTT packet, each
 * given as an array with an offset and a length.
 */
public interface MqttPersistable {

	public byte[] getHeaderBytes() throws MqttPersistenceException;

	public int getHeaderLength() throws MqttPersistenceException;

	public int getHeaderOffset() throws MqttPersistenceException;

	public byte[] getPayloadBytes() throws MqttPersistenceException;

	public int getPayloadLength() throws MqttPersistenceException;

	public int getPayloadOffset() throws MqttPersistenceException;
}
