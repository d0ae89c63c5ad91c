/*
 * Wraps a Paho MqttClient and converts types at every edge. Paho exceptions become the project's
 * MqttException types through MqttException.from, the app's persistence reaches Paho through
 * PahoPersistence, and Paho's events arrive at PahoCallback, which builds an MqttPublish per
 * message and passes it on. Two locks share the delivery state, and they are always taken
 * deliveryLock first, then held. deliveryLock keeps deliveries one at a time and in order, while
 * held's monitor makes the check of callback and the add to held a single step. connect, both
 * disconnects and a lost connection all empty held first.
 */
package cn.com.fh21.doctor.client.mqttv3;

import cn.com.fh21.doctor.client.mqttv3.internal.wire.MqttPublish;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * Synchronous MQTT client. The network work is done by an Eclipse Paho client; this class adapts
 * it to the project's callback, message and persistence types.
 * <p>
 * Received messages are acknowledged only when the app hands them back through
 * {@link #setPublishMessage(MqttPublish)}; a message that is never handed back is delivered again
 * by the broker on the next connection (with cleanSession false). Messages that arrive before
 * {@link #setCallback(MqttCallback)} (stored session messages sent right after connecting) are
 * held and delivered, in order, as soon as a callback is set. Each message reaches the callback
 * twice: as an MqttPublish and as an MqttMessage.
 */
public class MqttClient {

	/**
	 * Created once in the constructor, with manual acks and PahoCallback; every public operation
	 * is forwarded to it.
	 */
	private final org.eclipse.paho.client.mqttv3.MqttClient delegate;
	/** Serializes deliveries to the app's callback. */
	private final Object deliveryLock = new Object();
	/** Messages that arrived while no callback was set; guarded by itself. */
	private final List<MqttPublish> held = new ArrayList<MqttPublish>();
	/**
	 * Written under held's lock but read without it in several places, so it is volatile to let
	 * Paho's thread see a newly set callback.
	 */
	private volatile MqttCallback callback;

	public MqttClient(String serverURI, String clientId, MqttClientPersistence persistence)
			throws MqttException {
		try {
			// Construction failures reach the caller as the project's MqttException, never as a
			// Paho type.
			delegate = new org.eclipse.paho.client.mqttv3.MqttClient(serverURI, clientId,
					persistence == null ? null : new PahoPersistence(persistence));
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw MqttException.from(e);
		}
		// With manual acks, Paho does not acknowledge a message when messageArrived returns. The
		// ack is sent only by acknowledge, which runs when the app hands the message back.
		delegate.setManualAcks(true);
		// PahoCallback is the only callback Paho ever gets; the app's callback is reached through
		// it.
		delegate.setCallback(new PahoCallback());
	}

	public static String generateClientId() {
		return org.eclipse.paho.client.mqttv3.MqttClient.generateClientId();
	}

	/** Longest time in ms a blocking call waits; -1 (the default) waits without limit. */
	public void setTimeToWait(long timeToWait) {
		delegate.setTimeToWait(timeToWait);
	}

	public void connect() throws MqttSecurityException, MqttException {
		// Paho's default options apply here; redelivery of unacknowledged messages needs the
		// overload with cleanSession false.
		connect(new MqttConnectOptions());
	}

	public void connect(MqttConnectOptions options) throws MqttSecurityException, MqttException {
		// Cleared before the new session starts, so stale held messages cannot reach a callback
		// set later, alongside the broker's fresh copies.
		dropHeld();
		try {
			delegate.connect(options);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw MqttException.from(e);
		}
	}

	/** Subscribes with QoS 1. */
	public void subscribe(String topicFilter) throws MqttException {
		try {
			delegate.subscribe(topicFilter);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw MqttException.from(e);
		}
	}

	public void setCallback(MqttCallback callback) {
		// Setting the field under held's lock means an arriving message either is already in held,
		// and is delivered below, or sees the new callback and is delivered directly.
		synchronized (held) {
			this.callback = callback;
		}
		if (callback != null) {
			// Holding deliveryLock keeps the held messages ahead of any new arrival, which waits
			// for this lock in messageArrived. Setting null only stops delivery, and later
			// messages are held again.
			synchronized (deliveryLock) {
				deliverHeld(callback);
			}
		}
	}

	/**
	 * Acknowledges a received message to the broker. If the callback is an AbstractMqttCallback
	 * the message goes through its publishMessageQueue, which is emptied here.
	 */
	public void setPublishMessage(MqttPublish publishMessage) {
		if (publishMessage == null) {
			return;
		}
		// Read once into a local, so the instanceof check and the cast see the same callback even
		// if setCallback runs meanwhile.
		MqttCallback cb = callback;
		if (cb instanceof AbstractMqttCallback) {
			Vector<MqttPublish> queue = ((AbstractMqttCallback) cb).publishMessageQueue;
			((AbstractMqttCallback) cb).setPublishMessage(publishMessage);
			MqttPublish next;
			// Every message the queue holds at this point is acknowledged, not only the one passed
			// in. takeFirst removes under the queue's lock, so two threads draining it never
			// acknowledge the same entry twice.
			while ((next = takeFirst(queue)) != null) {
				acknowledge(next);
			}
		} else {
			// Any other kind of callback, or none at all, gets the message acknowledged directly.
			acknowledge(publishMessage);
		}
	}

	public MqttTopic getTopic(String topic) {
		// The topic captures the time to wait at this moment, so a later setTimeToWait does not
		// affect topics already fetched.
		return new MqttTopic(delegate.getTopic(topic), delegate.getTimeToWait());
	}

	public void disconnect() throws MqttException {
		// Held messages are dropped even if the disconnect then fails.
		dropHeld();
		try {
			delegate.disconnect();
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw MqttException.from(e);
		}
	}

	/** Disconnects after waiting up to quiesceTimeout ms for work in progress. */
	public void disconnect(long quiesceTimeout) throws MqttException {
		dropHeld();
		try {
			delegate.disconnect(quiesceTimeout);
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			throw MqttException.from(e);
		}
	}

	private void acknowledge(MqttPublish publish) {
		try {
			// Paho needs the packet id and the QoS to send the matching acknowledgement.
			delegate.messageArrivedComplete(publish.getMessageId(), publish.getMessage().getQos());
		} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
			// Not connected any more: the broker sends the message again on the next connection.
			e.printStackTrace();
		}
	}

	private static MqttPublish takeFirst(Vector<MqttPublish> queue) {
		synchronized (queue) {
			// Takes from the front, so acknowledgements follow queue order; null means the queue
			// is empty.
			return queue.isEmpty() ? null : queue.remove(0);
		}
	}

	/** Held messages belong to the old connection; the broker sends them again. */
	private void dropHeld() {
		synchronized (held) {
			held.clear();
		}
	}

	/** Called with deliveryLock held. A failing message is left unacknowledged. */
	private void deliverHeld(MqttCallback cb) {
		// held's lock covers only the removal and never the delivery, so a slow callback does not
		// block setCallback on another thread.
		while (true) {
			MqttPublish publish;
			synchronized (held) {
				if (held.isEmpty()) {
					return;
				}
				publish = held.remove(0);
			}
			try {
				deliver(cb, publish);
			} catch (Exception e) {
				// The failure is logged and the loop goes on, so one bad message does not stop the
				// rest.
				e.printStackTrace();
			}
		}
	}

	/**
	 * The MqttPublish goes first and the plain MqttMessage second; if the first call throws, the
	 * second is skipped.
	 */
	private static void deliver(MqttCallback cb, MqttPublish publish) throws Exception {
		cb.messageArrived(publish.getTopicName(), publish);
		cb.messageArrived(publish.getTopicName(), publish.getMessage());
	}

	/**
	 * Applied to causes handed to the app. A Paho exception is converted, and any other throwable,
	 * including null, passes through unchanged.
	 */
	private static Throwable translate(Throwable cause) {
		if (cause instanceof org.eclipse.paho.client.mqttv3.MqttException) {
			return MqttException.from((org.eclipse.paho.client.mqttv3.MqttException) cause);
		}
		return cause;
	}

	/** Receives Paho's events and passes them on to the app's callback. */
	private class PahoCallback implements org.eclipse.paho.client.mqttv3.MqttCallback {

		@Override
		public void connectionLost(Throwable cause) {
			// Held messages are dropped before the app hears of the loss.
			dropHeld();
			MqttCallback cb = callback;
			if (cb != null) {
				cb.connectionLost(translate(cause));
			}
		}

		@Override
		public void messageArrived(String topic, org.eclipse.paho.client.mqttv3.MqttMessage message)
				throws Exception {
			// The message is copied into the project's MqttMessage at once, so the app never holds
			// Paho's object.
			MqttPublish publish = new MqttPublish(topic, new MqttMessage(message));
			// Runs on Paho's thread and waits here while setCallback drains held, which keeps
			// arrival order.
			synchronized (deliveryLock) {
				MqttCallback cb;
				synchronized (held) {
					cb = callback;
					// With no callback the message is parked and Paho's thread returns at once;
					// because acks are manual, nothing is acknowledged yet.
					if (cb == null) {
						held.add(publish);
						return;
					}
				}
				// Anything held before the callback was set goes out ahead of this message.
				deliverHeld(cb);
				// An exception here makes Paho drop the connection, as it does for its own callbacks.
				deliver(cb, publish);
			}
		}

		@Override
		public void deliveryComplete(org.eclipse.paho.client.mqttv3.IMqttDeliveryToken token) {
			// Without a callback, the completion is not reported to anyone.
			MqttCallback cb = callback;
			if (cb != null) {
				cb.deliveryComplete(new DeliveryToken(token));
			}
		}
	}

	/** A Paho delivery token seen through the project's token interface. */
	private static class DeliveryToken implements IMqttDeliveryToken {

		private final org.eclipse.paho.client.mqttv3.IMqttDeliveryToken token;
		/**
		 * Kept so that getActionCallback returns the project listener rather than Paho's adapter.
		 */
		private volatile IMqttActionListener listener;

		DeliveryToken(org.eclipse.paho.client.mqttv3.IMqttDeliveryToken token) {
			this.token = token;
		}

		@Override
		public MqttMessage getMessage() throws MqttException {
			try {
				org.eclipse.paho.client.mqttv3.MqttMessage message = token.getMessage();
				// A null message from Paho is returned as null rather than copied.
				return message == null ? null : new MqttMessage(message);
			} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
				throw MqttException.from(e);
			}
		}

		@Override
		public void waitForCompletion() throws MqttException {
			try {
				token.waitForCompletion();
			} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
				throw MqttException.from(e);
			}
		}

		@Override
		public void waitForCompletion(long timeout) throws MqttException {
			try {
				token.waitForCompletion(timeout);
			} catch (org.eclipse.paho.client.mqttv3.MqttException e) {
				throw MqttException.from(e);
			}
		}

		@Override
		public IMqttActionListener getActionCallback() {
			return listener;
		}

		@Override
		public void setActionCallback(final IMqttActionListener listener) {
			this.listener = listener;
			// The adapter gives the listener this wrapper instead of Paho's token, so listeners
			// see only project types; passing null clears Paho's listener as well.
			token.setActionCallback(listener == null ? null : new org.eclipse.paho.client.mqttv3.IMqttActionListener() {
				@Override
				public void onSuccess(org.eclipse.paho.client.mqttv3.IMqttToken asyncActionToken) {
					listener.onSuccess(DeliveryToken.this);
				}

				@Override
				public void onFailure(org.eclipse.paho.client.mqttv3.IMqttToken asyncActionToken,
						Throwable exception) {
					// The failure cause is converted the same way as in connectionLost.
					listener.onFailure(DeliveryToken.this, translate(exception));
				}
			});
		}

		/** Tokens here come from the synchronous MqttClient, which is no IMqttAsyncClient. */
		@Override
		public IMqttAsyncClient getClient() {
			return null;
		}

		@Override
		public MqttException getException() {
			org.eclipse.paho.client.mqttv3.MqttException e = token.getException();
			// A new project exception is built on each call, so two calls return different objects
			// for the same failure.
			return e == null ? null : MqttException.from(e);
		}

		@Override
		public int getMessageId() {
			return token.getMessageId();
		}

		@Override
		public String[] getTopics() {
			return token.getTopics();
		}

		@Override
		public Object getUserContext() {
			return token.getUserContext();
		}

		@Override
		public void setUserContext(Object userContext) {
			token.setUserContext(userContext);
		}

		@Override
		public boolean isComplete() {
			return token.isComplete();
		}
	}

	/** Lets Paho keep its in-flight packets in the app's MqttClientPersistence. */
	private static class PahoPersistence implements org.eclipse.paho.client.mqttv3.MqttClientPersistence {

		/**
		 * The app's store. Paho's calls are forwarded to it, and its checked failures are turned
		 * into Paho's type by toPaho.
		 */
		private final MqttClientPersistence store;

		PahoPersistence(MqttClientPersistence store) {
			this.store = store;
		}

		@Override
		public void open(String clientId, String serverURI)
				throws org.eclipse.paho.client.mqttv3.MqttPersistenceException {
			try {
				store.open(clientId, serverURI);
			} catch (MqttPersistenceException e) {
				throw toPaho(e);
			}
		}

		@Override
		public void close() throws org.eclipse.paho.client.mqttv3.MqttPersistenceException {
			try {
				store.close();
			} catch (MqttPersistenceException e) {
				throw toPaho(e);
			}
		}

		@Override
		public void put(String key, org.eclipse.paho.client.mqttv3.MqttPersistable persistable)
				throws org.eclipse.paho.client.mqttv3.MqttPersistenceException {
			try {
				// The packet is wrapped, not serialized, so a store that keeps objects, such as
				// MemoryPersistence, hands back the very same instance.
				store.put(key, new StoredPacket(persistable));
			} catch (MqttPersistenceException e) {
				throw toPaho(e);
			}
		}

		@Override
		public org.eclipse.paho.client.mqttv3.MqttPersistable get(String key)
				throws org.eclipse.paho.client.mqttv3.MqttPersistenceException {
			try {
				MqttPersistable persistable = store.get(key);
				if (persistable == null) {
					return null;
				}
				// A packet that Paho wrote through put comes back unwrapped as Paho's own object;
				// any other entry is adapted by PahoPacket.
				if (persistable instanceof StoredPacket) {
					return ((StoredPacket) persistable).packet;
				}
				return new PahoPacket(persistable);
			} catch (MqttPersistenceException e) {
				throw toPaho(e);
			}
		}

		@Override
		public void remove(String key) throws org.eclipse.paho.client.mqttv3.MqttPersistenceException {
			try {
				store.remove(key);
			} catch (MqttPersistenceException e) {
				throw toPaho(e);
			}
		}

		@Override
		public Enumeration keys() throws org.eclipse.paho.client.mqttv3.MqttPersistenceException {
			try {
				return store.keys();
			} catch (MqttPersistenceException e) {
				throw toPaho(e);
			}
		}

		@Override
		public void clear() throws org.eclipse.paho.client.mqttv3.MqttPersistenceException {
			try {
				store.clear();
			} catch (MqttPersistenceException e) {
				throw toPaho(e);
			}
		}

		@Override
		public boolean containsKey(String key) throws org.eclipse.paho.client.mqttv3.MqttPersistenceException {
			try {
				return store.containsKey(key);
			} catch (MqttPersistenceException e) {
				throw toPaho(e);
			}
		}
	}

	private static org.eclipse.paho.client.mqttv3.MqttPersistenceException toPaho(MqttPersistenceException e) {
		// Keeps the reason code and chains the project exception as the cause.
		return new org.eclipse.paho.client.mqttv3.MqttPersistenceException(e.getReasonCode(), e);
	}

	/** A packet Paho stored, kept by the app's persistence. */
	private static class StoredPacket implements MqttPersistable {

		final org.eclipse.paho.client.mqttv3.MqttPersistable packet;

		StoredPacket(org.eclipse.paho.client.mqttv3.MqttPersistable packet) {
			this.packet = packet;
		}

		@Override
		public byte[] getHeaderBytes() throws MqttPersistenceException {
			try {
				return packet.getHeaderBytes();
			} catch (org.eclipse.paho.client.mqttv3.MqttPersistenceException e) {
				// The cast holds because from turns a Paho persistence exception into the
				// project's MqttPersistenceException.
				throw (MqttPersistenceException) MqttException.from(e);
			}
		}

		@Override
		public int getHeaderLength() throws MqttPersistenceException {
			try {
				return packet.getHeaderLength();
			} catch (org.eclipse.paho.client.mqttv3.MqttPersistenceException e) {
				throw (MqttPersistenceException) MqttException.from(e);
			}
		}

		@Override
		public int getHeaderOffset() throws MqttPersistenceException {
			try {
				return packet.getHeaderOffset();
			} catch (org.eclipse.paho.client.mqttv3.MqttPersistenceException e) {
				throw (MqttPersistenceException) MqttException.from(e);
			}
		}

		@Override
		public byte[] getPayloadBytes() throws MqttPersistenceException {
			try {
				return packet.getPayloadBytes();
			} catch (org.eclipse.paho.client.mqttv3.MqttPersistenceException e) {
				throw (MqttPersistenceException) MqttException.from(e);
			}
		}

		@Override
		public int getPayloadLength() throws MqttPersistenceException {
			try {
				return packet.getPayloadLength();
			} catch (org.eclipse.paho.client.mqttv3.MqttPersistenceException e) {
				throw (MqttPersistenceException) MqttException.from(e);
			}
		}

		@Override
		public int getPayloadOffset() throws MqttPersistenceException {
			try {
				return packet.getPayloadOffset();
			} catch (org.eclipse.paho.client.mqttv3.MqttPersistenceException e) {
				throw (MqttPersistenceException) MqttException.from(e);
			}
		}
	}

	/** An entry of the app's persistence that Paho did not write itself, read by Paho. */
	private static class PahoPacket implements org.eclipse.paho.client.mqttv3.MqttPersistable {

		/**
		 * Read only; each getter forwards to the entry and converts failures with toPaho.
		 */
		private final MqttPersistable entry;

		PahoPacket(MqttPersistable entry) {
			this.entry = entry;
		}

		@Override
		public byte[] getHeaderBytes() throws org.eclipse.paho.client.mqttv3.MqttPersistenceException {
			try {
				return entry.getHeaderBytes();
			} catch (MqttPersistenceException e) {
				throw toPaho(e);
			}
		}

		@Override
		public int getHeaderLength() throws org.eclipse.paho.client.mqttv3.MqttPersistenceException {
			try {
				return entry.getHeaderLength();
			} catch (MqttPersistenceException e) {
				throw toPaho(e);
			}
		}

		@Override
		public int getHeaderOffset() throws org.eclipse.paho.client.mqttv3.MqttPersistenceException {
			try {
				return entry.getHeaderOffset();
			} catch (MqttPersistenceException e) {
				throw toPaho(e);
			}
		}

		@Override
		public byte[] getPayloadBytes() throws org.eclipse.paho.client.mqttv3.MqttPersistenceException {
			try {
				return entry.getPayloadBytes();
			} catch (MqttPersistenceException e) {
				throw toPaho(e);
			}
		}

		@Override
		public int getPayloadLength() throws org.eclipse.paho.client.mqttv3.MqttPersistenceException {
			try {
				return entry.getPayloadLength();
			} catch (MqttPersistenceException e) {
				throw toPaho(e);
			}
		}

		@Override
		public int getPayloadOffset() throws org.eclipse.paho.client.mqttv3.MqttPersistenceException {
			try {
				return entry.getPayloadOffset();
			} catch (MqttPersistenceException e) {
				throw toPaho(e);
			}
		}
	}
}
