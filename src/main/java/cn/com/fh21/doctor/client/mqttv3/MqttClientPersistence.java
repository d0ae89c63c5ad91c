/*
 * String-keyed storage for client state: open ties it to one client id and server URI. put, get,
 * remove, containsKey, keys and clear then work on persistable entries until close, and each can
 * throw MqttPersistenceException.
 */
package cn.com.fh21.doctor.client.mqttv3;

import java.util.Enumeration;

public interface MqttClientPersistence {

	
	
	public void open(String clientId, String serverURI) throws MqttPersistenceException;
	
	  
	public void close() throws MqttPersistenceException;
	 
	  
	public void put(String key, MqttPersistable persistable) throws MqttPersistenceException;
	
	 
	public MqttPersistable get(String key) throws MqttPersistenceException;
	
	 
	public void remove(String key) throws MqttPersistenceException;
 
	public Enumeration keys() throws MqttPersistenceException;

	
	public void clear() throws MqttPersistenceException;
  
	public boolean containsKey(String key) throws MqttPersistenceException;

}
