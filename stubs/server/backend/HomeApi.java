package backend;

import static backend.BackendServer.Call.ok;
import static backend.BackendServer.Call.reply;
import static backend.Records.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Map;

/** Main screen calls of the stand-in backend: the home index, the services, call-me, and the me tab. */
class HomeApi {

	/** errno of missing or wrong parameters, and of a call-me request from a doctor without a mobile number. */
	static final String BAD_PARAMS = "10004", NO_MOBILE = "10273";

	static void register(BackendServer server) {
		Records records = server.records;
		server.on("passport", "/app/doctorindex", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonObject index = object(doctor, "index");
			JsonObject reply = ok();
			reply.addProperty("pollingTime", text(index, "pollingTime"));
			reply.addProperty("moneyRuleUrl", text(index, "moneyRuleUrl"));
			reply.addProperty("stopVisit", text(index, "stopVisit"));
			reply.addProperty("msgNum", String.valueOf(count(doctor, "messages", "status", "0")));
			reply.addProperty("chaseNum", String.valueOf(count(doctor, "questions", "status", "0")));
			reply.addProperty("bookingNum", String.valueOf(count(doctor, "bookings", "status", "0")));
			JsonArray promotion = records.root.getAsJsonArray("promotion");
			reply.add("promotion", promotion == null ? new JsonArray() : promotion.deepCopy());
			return reply;
		});
		server.on("passport", "/app/doctorservicelist", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonObject reply = ok();
			for (Map.Entry<String, JsonElement> entry : object(doctor, "services").entrySet()) {
				reply.add(entry.getKey(), entry.getValue().deepCopy());
			}
			// Whether each service is open is the doctor's own setting, kept with the account.
			JsonObject info = doctor.getAsJsonObject("userInfo");
			reply.addProperty("chat_consult", text(info, "chat_consult"));
			reply.addProperty("tel_consult", text(info, "tel_consult"));
			reply.addProperty("bespeak_consult", text(info, "booking_status"));
			reply.addProperty("server_time", String.valueOf(System.currentTimeMillis() / 1000));
			return reply;
		});
		server.on("widget", "/app/callme", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			String mobile = text(doctor, "mobile");
			if (mobile == null || mobile.isEmpty()) {
				return reply(NO_MOBILE);
			}
			JsonObject callback = new JsonObject();
			callback.addProperty("mobile", mobile);
			callback.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
			if (!doctor.has("callbacks")) {
				doctor.add("callbacks", new JsonArray());
			}
			doctor.getAsJsonArray("callbacks").add(callback);
			return ok();
		});
		server.on("passport", "/app/myself", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonObject info = doctor.getAsJsonObject("userInfo");
			JsonObject reply = ok();
			reply.addProperty("backend_nickname", text(info, "backend_nickname"));
			reply.addProperty("default_avatar", text(info, "default_avatar"));
			reply.addProperty("patientNum", String.valueOf(array(doctor, "patients").size()));
			reply.addProperty("tanksNum", String.valueOf(array(doctor, "thanks").size()));
			JsonArray gifts = array(doctor, "gifts");
			reply.addProperty("giftNum", String.valueOf(gifts.size()));
			int coins = 0;
			for (JsonElement gift : gifts) {
				coins += Integer.parseInt(text(gift.getAsJsonObject(), "coin"));
			}
			reply.addProperty("coinNum", String.valueOf(coins));
			LocalDate since = LocalDate.parse(text(doctor, "regdate"));
			reply.addProperty("workDay", String.valueOf(ChronoUnit.DAYS.between(since, LocalDate.now()) + 1));
			return reply;
		});
	}

	private static int count(JsonObject doctor, String list, String key, String value) {
		int n = 0;
		for (JsonElement element : array(doctor, list)) {
			if (value.equals(text(element.getAsJsonObject(), key))) {
				n++;
			}
		}
		return n;
	}

	/** The doctor's list of that name, or an empty one if the records have none. */
	private static JsonArray array(JsonObject doctor, String name) {
		JsonArray list = doctor.getAsJsonArray(name);
		return list == null ? new JsonArray() : list;
	}

	private static JsonObject object(JsonObject doctor, String name) {
		JsonObject object = doctor.getAsJsonObject(name);
		return object == null ? new JsonObject() : object;
	}
}
