/*
 * Keeps stored packets in a Hashtable keyed by the strings Paho chooses. Nothing is written to
 * disk, so the entries are gone once the object is discarded or closed.
 */
package cn.com.fh21.doctor.client.mqttv3.persist;

import cn.com.fh21.doctor.client.mqttv3.MqttClientPersistence;
import cn.com.fh21.doctor.client.mqttv3.MqttPersistable;
import cn.com.fh21.doctor.client.mqttv3.MqttPersistenceException;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Keeps in-flight messages in memory, so they last as long as the client object.
 */
public class MemoryPersistence implements MqttClientPersistence {

	/**
	 * Hashtable is synchronized, so Paho's thread and other callers can use it together.
	 */
	private final Hashtable<String, MqttPersistable> data = new Hashtable<String, MqttPersistable>();

	/**
	 * There is nothing to prepare, and the same map serves every client id and server URI.
	 */
	@Override
	public void open(String clientId, String serverURI) throws MqttPersistenceException {
	}

	@Override
	public void close() throws MqttPersistenceException {
		// Closing empties the map, so a later open starts with no entries.
		data.clear();
	}

	@Override
	public void put(String key, MqttPersistable persistable) throws MqttPersistenceException {
		// A duplicate key replaces the old entry; a null key or value throws NullPointerException
		// from Hashtable.
		data.put(key, persistable);
	}

	@Override
	public MqttPersistable get(String key) throws MqttPersistenceException {
		return data.get(key);
	}

	@Override
	public void remove(String key) throws MqttPersistenceException {
		data.remove(key);
	}

	@Override
	public Enumeration keys() throws MqttPersistenceException {
		return data.keys();
	}

	@Override
	public void clear() throws MqttPersistenceException {
		data.clear();
	}

	@Override
	public boolean containsKey(String key) throws MqttPersistenceException {
		return data.containsKey(key);
	}
}
