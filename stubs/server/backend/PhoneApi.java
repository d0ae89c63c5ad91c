package backend;

import static backend.BackendServer.Call.reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Phone consultation and service setting calls of the stand-in backend: the leave-message to the medical
 * assistant (medicalhelp), by which the doctor answers, reschedules or rejects a phone order.
 */
class PhoneApi {

	static void register(BackendServer server) {
		server.on("widget", "/app/medicalhelp", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			if (call.param("content").isEmpty()) {
				return reply(HomeApi.BAD_PARAMS);
			}
			JsonObject message = new JsonObject();
			message.addProperty("uid", call.param("uid"));
			message.addProperty("content", call.param("content"));
			message.addProperty("contact", call.param("contact"));
			message.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
			list(doctor, "helpMessages").add(message);
			return success();
		});
	}

	/** errno 0 with the server's errmsg "success" (the leave-message screen closes only on it). */
	static JsonObject success() {
		JsonObject reply = reply("0");
		reply.addProperty("errmsg", "success");
		return reply;
	}

	/** The doctor's list of that name, made when the records have none. */
	static JsonArray list(JsonObject doctor, String name) {
		if (!doctor.has(name)) {
			doctor.add(name, new JsonArray());
		}
		return doctor.getAsJsonArray(name);
	}
}
