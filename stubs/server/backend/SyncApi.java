package backend;

import static backend.BackendServer.Call.ok;
import static backend.BackendServer.Call.reply;
import static backend.Records.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Sync calls of the stand-in backend: what the app stores locally (picture-text orders and their chats, phone
 * orders, patients), each answered with the doctor's rows changed after the time the app sends.
 */
class SyncApi {

	static void register(BackendServer server) {
		server.on("chat", "/app/getorderchatlist", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			String type = call.param("type");
			if (!"1".equals(type) && !"2".equals(type)) {
				return reply(HomeApi.BAD_PARAMS);
			}
			// Type 1 asks for the orders changed after start, type 2 for the chats written after it.
			JsonObject reply = ok();
			reply.add("orderList", "1".equals(type)
					? newer(doctor, "chatOrders", "last_update_time", call.param("start"), call.param("end")) : new JsonArray());
			reply.add("chatList", "2".equals(type)
					? newer(doctor, "chats", "ctime", call.param("start"), call.param("end")) : new JsonArray());
			return reply;
		});
		server.on("online", "/app/gettelorder", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonObject reply = ok();
			reply.add("order", newer(doctor, "telOrders", "update_time", call.param("start"), call.param("end")));
			return reply;
		});
		server.on("passport", "/app/getmypatientlist", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonObject reply = ok();
			reply.add("patientList", newer(doctor, "patients", "utime", call.param("starttime"), ""));
			return reply;
		});
	}

	/** Copies of the doctor's rows whose time key lies after start and, unless end is empty, not after end. */
	static JsonArray newer(JsonObject doctor, String list, String key, String start, String end) {
		long from = start.isEmpty() ? 0 : Long.parseLong(start);
		long to = end.isEmpty() ? Long.MAX_VALUE : Long.parseLong(end);
		JsonArray rows = new JsonArray();
		JsonArray all = doctor.getAsJsonArray(list);
		if (all != null) {
			for (JsonElement row : all) {
				long time = Long.parseLong(text(row.getAsJsonObject(), key));
				if (time > from && time <= to) {
					rows.add(row.deepCopy());
				}
			}
		}
		return rows;
	}
}
