package backend;

import static backend.BackendServer.Call.ok;
import static backend.BackendServer.Call.reply;
import static backend.Records.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Settings and message calls of the stand-in backend: password change, feedback and its replies, my messages. */
class SettingsApi {

	static void register(BackendServer server) {
		Records records = server.records;
		server.on("passport", "/app/updatepwd", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			if (!call.param("oldpasswd").equals(text(doctor, "password"))) {
				return reply(AccountApi.WRONG_PASSWORD);
			}
			String password = call.param("newpasswd");
			if (password.isEmpty() || !password.equals(call.param("repasswd"))) {
				return reply(HomeApi.BAD_PARAMS);
			}
			doctor.addProperty("password", password);
			JsonObject reply = ok();
			reply.addProperty("uid", text(doctor, "uid"));
			return reply;
		});
		server.on("passport", "/app/getdoctorfeedbacktype", call -> {
			if (call.doctor() == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonObject reply = ok();
			reply.add("feedbackType", records.root.getAsJsonArray("feedbackTypes").deepCopy());
			return reply;
		});
		server.on("passport", "/app/addfeedback", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			if (call.param("content").trim().isEmpty() || typeName(records, call.param("feedbackType")) == null) {
				return reply(HomeApi.BAD_PARAMS);
			}
			JsonObject feedback = new JsonObject();
			feedback.addProperty("type", call.param("feedbackType"));
			feedback.addProperty("content", call.param("content"));
			feedback.addProperty("contact", call.param("contact"));
			feedback.addProperty("replay", "");
			feedback.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
			list(doctor, "feedback").add(feedback);
			return ok();
		});
		server.on("passport", "/app/getfeedback", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			// Newest first; page and limit cut a page out, empty means all.
			List<JsonObject> all = objects(list(doctor, "feedback"));
			all.sort(Comparator.comparingLong((JsonObject f) -> Long.parseLong(text(f, "time"))).reversed());
			JsonArray page = new JsonArray();
			int limit = call.param("limit").isEmpty() ? all.size() : Integer.parseInt(call.param("limit"));
			int from = call.param("page").isEmpty() ? 0 : (Integer.parseInt(call.param("page")) - 1) * limit;
			for (int i = Math.max(from, 0); i < all.size() && i < from + limit; i++) {
				JsonObject shown = all.get(i).deepCopy();
				// The list shows the type by its name.
				shown.addProperty("type", typeName(records, text(shown, "type")));
				page.add(shown);
			}
			JsonObject reply = ok();
			reply.addProperty("total", String.valueOf(all.size()));
			reply.add("feedback", page);
			return reply;
		});
		server.on("passport", "/app/mymessage", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			List<JsonObject> all = objects(list(doctor, "messages"));
			all.sort(Comparator.comparingLong((JsonObject m) -> Long.parseLong(text(m, "id"))).reversed());
			long cursor = Long.parseLong(call.param("msgid"));
			int num = Integer.parseInt(call.param("num"));
			boolean up = "up".equals(call.param("from"));
			// down from 0: the newest; down from an id: those newer than it; up from an id: those older than it.
			List<JsonObject> picked = new ArrayList<JsonObject>();
			for (JsonObject message : all) {
				long id = Long.parseLong(text(message, "id"));
				boolean wanted = up ? id < cursor : cursor == 0 || id > cursor;
				if (wanted && ("0".equals(call.param("isread")) || "0".equals(text(message, "status")))) {
					picked.add(message);
				}
			}
			if (up || cursor == 0) {
				picked = picked.subList(0, Math.min(num, picked.size()));
			} else {
				picked = picked.subList(Math.max(0, picked.size() - num), picked.size());
			}
			JsonArray page = new JsonArray();
			for (JsonObject message : picked) {
				page.add(message.deepCopy());
				if ("1".equals(call.param("setread"))) {
					message.addProperty("status", "1");
				}
			}
			JsonObject reply = ok();
			if ("1".equals(call.param("istotal"))) {
				reply.addProperty("total", String.valueOf(all.size()));
			}
			reply.add("message", page);
			return reply;
		});
		server.on("passport", "/app/cleanmsg", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			doctor.add("messages", new JsonArray());
			return ok();
		});
	}

	private static String typeName(Records records, String id) {
		for (JsonElement type : records.root.getAsJsonArray("feedbackTypes")) {
			if (id.equals(text(type.getAsJsonObject(), "id"))) {
				return text(type.getAsJsonObject(), "name");
			}
		}
		return null;
	}

	/** The doctor's list under that name, made if it has none yet. */
	private static JsonArray list(JsonObject doctor, String name) {
		if (!doctor.has(name)) {
			doctor.add(name, new JsonArray());
		}
		return doctor.getAsJsonArray(name);
	}

	private static List<JsonObject> objects(JsonArray array) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement element : array) {
			list.add(element.getAsJsonObject());
		}
		return list;
	}
}
