package backend;

import static backend.Records.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * The stand-in backend's push: a change to one of a doctor's synced lists is written to the records and announced
 * on the MQTT broker (the records' mqtturl, port 1883, as the stand-in's own mqttuser) to msg_queue/<uid>/<module>,
 * QoS 1, the way the server tells the app to fetch: module 20 for orders ("order") and chats ("chat", with the chat
 * itself), 13 for phone orders, 3 for patients.
 */
public class Push {

	/** Stores the row in the doctor's list (replacing the row of the same id) and publishes the change. */
	public static void change(BackendServer server, String uid, String list, JsonObject row) throws MqttException {
		JsonObject message = new JsonObject();
		synchronized (server.records) {
			JsonObject doctor = server.records.doctorWhere("uid", uid);
			JsonArray rows = doctor.getAsJsonArray(list);
			if ("chats".equals(list)) {
				// lasttime: when the doctor's newest chat so far was written, so the app can tell a missed one.
				long last = 0;
				for (JsonElement chat : rows) {
					last = Math.max(last, Long.parseLong(text(chat.getAsJsonObject(), "ctime")));
				}
				row.addProperty("lasttime", String.valueOf(last));
				for (JsonElement order : doctor.getAsJsonArray("chatOrders")) {
					JsonObject o = order.getAsJsonObject();
					if (text(o, "id").equals(text(row, "first_orderid"))) {
						o.addProperty("last_chat_time", text(row, "ctime"));
						o.addProperty("last_chat_msg", text(row, "content"));
						o.addProperty("last_chat_type", text(row, "type"));
						o.addProperty("last_update_time", text(row, "ctime"));
					}
				}
			}
			for (int i = rows.size() - 1; i >= 0; i--) {
				if (text(rows.get(i).getAsJsonObject(), "id").equals(text(row, "id"))) {
					rows.remove(i);
				}
			}
			rows.add(row);
		}
		String module = "telOrders".equals(list) ? "13" : "patients".equals(list) ? "3" : "20";
		message.addProperty("module", module);
		message.addProperty("type", "chatOrders".equals(list) ? "order" : "chats".equals(list) ? "chat" : list);
		message.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
		if ("chats".equals(list)) {
			message.add("content", row.deepCopy());
		}
		publish(server, "msg_queue/" + uid + "/" + module, message.toString());
	}

	/** Publishes one message, QoS 1, not retained. */
	public static void publish(BackendServer server, String topic, String payload) throws MqttException {
		JsonObject root = server.records.root;
		MqttClient client = new MqttClient("tcp://" + text(root, "mqtturl") + ":1883", "backend_" + System.nanoTime(),
				new MemoryPersistence());
		MqttConnectOptions options = new MqttConnectOptions();
		options.setUserName(text(root, "mqttuser"));
		options.setPassword(text(root, "mqttpwd").toCharArray());
		client.connect(options);
		try {
			client.publish(topic, payload.getBytes(java.nio.charset.StandardCharsets.UTF_8), 1, false);
		} finally {
			client.disconnect();
			client.close();
		}
	}
}
