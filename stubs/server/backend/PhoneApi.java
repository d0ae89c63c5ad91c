package backend;

import static backend.BackendServer.Call.reply;
import static backend.Records.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * Phone consultation and service setting calls of the stand-in backend: the leave-message to the medical
 * assistant (medicalhelp), by which the doctor answers, reschedules or rejects a phone order; the switches that
 * open and close the phone, picture-text and appointment services; the phone fees (one per call length), the
 * callable-time text, the chat fee and the appointment fee. The settings live in the doctor's "services" record,
 * whether each service is open in the account's userInfo ("0" never set up, "1" open, "2" closed).
 */
class PhoneApi {

	/** errno of a fee for a call length that is already set, of a fee already deleted, of the last fee. */
	static final String FEE_EXISTS = "11023", FEE_GONE = "11024", LAST_FEE = "11025";

	/** The call lengths (minutes) a phone fee may be set for. */
	static final List<String> CALL_LENGTHS = Arrays.asList("5", "10", "15", "20", "30");

	/** The userInfo key that says whether a service is open, by the type the switch sends. */
	private static final String[] STATUS_KEYS = {null, "chat_consult", "tel_consult", "booking_status"};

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
		server.on("passport", "/app/updateservicestatus", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			String type = call.param("type"), status = call.param("status");
			int t = "1".equals(type) ? 1 : "2".equals(type) ? 2 : "3".equals(type) ? 3 : 0;
			if (t == 0 || !("1".equals(status) || "0".equals(status))) {
				return reply(HomeApi.BAD_PARAMS);
			}
			doctor.getAsJsonObject("userInfo").addProperty(STATUS_KEYS[t], "1".equals(status) ? "1" : "2");
			return success();
		});
		server.on("online", "/app/addservicecost", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			String minute = call.param("minute"), cost = call.param("cost");
			if (!CALL_LENGTHS.contains(minute) || !inRange(cost, 1000)) {
				return reply(HomeApi.BAD_PARAMS);
			}
			JsonArray fees = list(services(doctor), "consult_fees");
			if (feeFor(fees, minute) != null) {
				return reply(FEE_EXISTS);
			}
			JsonObject fee = new JsonObject();
			fee.addProperty("count_time", minute);
			fee.addProperty("cost", cost);
			fee.addProperty("cost_remark", minute + "分钟");
			fee.addProperty("service_remark", call.param("service_remark"));
			fee.addProperty("activity", "0");
			fee.addProperty("discount_cost", cost);
			fee.addProperty("caseinfo", "0");
			fees.add(fee);
			setUp(doctor, "tel_consult");
			return success();
		});
		server.on("online", "/app/updateservicecost", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonArray fees = list(services(doctor), "consult_fees");
			JsonObject fee = feeFor(fees, call.param("minute"));
			if (fee == null) {
				return reply(FEE_GONE);
			}
			if ("1".equals(call.param("is_delete"))) {
				if (fees.size() == 1) {
					return reply(LAST_FEE);
				}
				fees.remove(fee);
				return success();
			}
			if (!inRange(call.param("cost"), 1000)) {
				return reply(HomeApi.BAD_PARAMS);
			}
			fee.addProperty("cost", call.param("cost"));
			fee.addProperty("discount_cost", call.param("cost"));
			fee.addProperty("service_remark", call.param("service_remark"));
			return success();
		});
		server.on("online", "/app/setservicetime", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			if (call.param("service_time").length() > 200) {
				return reply(HomeApi.BAD_PARAMS);
			}
			services(doctor).addProperty("server_time", call.param("service_time"));
			return success();
		});
		server.on("chat", "/app/doctorsetcost", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			if (!inRange(call.param("price"), 500)) {
				return reply(HomeApi.BAD_PARAMS);
			}
			JsonObject services = services(doctor);
			services.addProperty("chat_fees", call.param("price"));
			services.addProperty("firstFree", "1".equals(call.param("firstFree")) ? "1" : "0");
			setUp(doctor, "chat_consult");
			return success();
		});
		server.on("bespeak", "/app/setservicecost", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			if (!inRange(call.param("price"), 5000)) {
				return reply(HomeApi.BAD_PARAMS);
			}
			services(doctor).addProperty("bespeak_fees", call.param("price"));
			setUp(doctor, "booking_status");
			return success();
		});
	}

	/**
	 * Completes a doctorservicelist reply made from the "services" record: the settings a doctor has not made yet
	 * read as empty (the first-free option as "0"), and telServiceTime lists the call lengths that have no fee yet.
	 */
	static void completeServiceList(JsonObject reply) {
		for (String key : new String[] {"chat_fees", "bespeak_fees", "chat_desc", "tel_desc", "bespeak_desc",
				"server_time"}) {
			if (!reply.has(key)) {
				reply.addProperty(key, "");
			}
		}
		if (!reply.has("firstFree")) {
			reply.addProperty("firstFree", "0");
		}
		JsonArray fees = reply.has("consult_fees") ? reply.getAsJsonArray("consult_fees") : new JsonArray();
		reply.add("consult_fees", fees);
		JsonArray free = new JsonArray();
		for (String length : CALL_LENGTHS) {
			if (feeFor(fees, length) == null) {
				free.add(length);
			}
		}
		reply.add("telServiceTime", free);
	}

	/** Saving the first fee of a service that was never set up opens it. */
	private static void setUp(JsonObject doctor, String statusKey) {
		JsonObject info = doctor.getAsJsonObject("userInfo");
		if ("0".equals(text(info, statusKey))) {
			info.addProperty(statusKey, "1");
		}
	}

	private static JsonObject feeFor(JsonArray fees, String minute) {
		for (JsonElement fee : fees) {
			if (minute.equals(text(fee.getAsJsonObject(), "count_time"))) {
				return fee.getAsJsonObject();
			}
		}
		return null;
	}

	/** A whole number from 0 to max. */
	private static boolean inRange(String number, int max) {
		return number.matches("0|[1-9][0-9]{0,4}") && Integer.parseInt(number) <= max;
	}

	/** errno 0 with the server's errmsg "success" (the leave-message screen closes only on it). */
	static JsonObject success() {
		JsonObject reply = reply("0");
		reply.addProperty("errmsg", "success");
		return reply;
	}

	private static JsonObject services(JsonObject doctor) {
		if (!doctor.has("services")) {
			doctor.add("services", new JsonObject());
		}
		return doctor.getAsJsonObject("services");
	}

	/** The record's list of that name, made when the records have none. */
	static JsonArray list(JsonObject record, String name) {
		if (!record.has(name)) {
			record.add(name, new JsonArray());
		}
		return record.getAsJsonArray(name);
	}
}
