package backend;

import static backend.BackendServer.Call.ok;
import static backend.BackendServer.Call.reply;
import static backend.Records.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.IdentityHashMap;
import java.util.Map;

/** Profile and registration calls of the stand-in backend: titles, profile save, mobile lookup, doctor application. */
class ProfileApi {

	/** errno of an SMS code that is not the one sent, and of a mobile number another account already has. */
	static final String SMS_CODE_EXPIRED = "10207", MOBILE_BOUND = "10215";

	static void register(BackendServer server) {
		Records records = server.records;
		server.on("passport", "/app/getholderofanoffice", call -> {
			if (call.doctor() == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonObject reply = ok();
			reply.add("holderofanoffice", records.root.getAsJsonArray("holderofanoffices").deepCopy());
			return reply;
		});
		server.on("passport", "/app/editordoctor", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonArray hospitals, banks;
			try {
				hospitals = JsonParser.parseString(call.param("hospitalstr")).getAsJsonArray();
				banks = JsonParser.parseString(call.param("bank_more")).getAsJsonArray();
			} catch (JsonParseException | IllegalStateException e) {
				return reply(HomeApi.BAD_PARAMS);
			}
			JsonObject info = doctor.getAsJsonObject("userInfo");
			info.add("hospital_info", hospitals);
			info.add("bank_more", banks);
			JsonObject first = hospitals.size() == 0 ? new JsonObject() : hospitals.get(0).getAsJsonObject();
			info.addProperty("hospital_name", text(first, "hospital_name"));
			info.addProperty("cid_name", text(first, "cid_name"));
			info.addProperty("holderofanoffice_name", call.param("holderofanoffice"));
			for (String key : new String[] {"introduce", "goodable", "signature", "more_contact", "qq", "email"}) {
				info.addProperty(key, call.param(key));
			}
			// The change is under review until the staff pass it.
			info.addProperty("userinfo_flag", "1");
			return ok();
		});
		server.on("passport", "/app/getuserbymobile", call -> {
			if (call.doctor() == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonObject owner = records.doctorWhere("mobile", call.param("mobile"));
			JsonObject user = new JsonObject();
			user.addProperty("username", owner == null ? "" : text(owner, "username"));
			JsonObject reply = ok();
			reply.add("user", user);
			return reply;
		});
		server.on("passport", "/app/checkapply", call -> {
			String mobile = call.param("mobile");
			if (!call.param("captchar").equals(records.smsCodes.get(mobile))) {
				return reply(SMS_CODE_EXPIRED);
			}
			if (records.doctorWhere("mobile", mobile) != null) {
				return reply(MOBILE_BOUND);
			}
			records.smsCodes.remove(mobile);
			JsonObject application = new JsonObject();
			for (String key : new String[] {"mobile", "zname", "hospital", "department", "departmenttel"}) {
				application.addProperty(key, call.param(key));
			}
			application.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
			if (!records.root.has("applications")) {
				records.root.add("applications", new JsonArray());
			}
			records.root.getAsJsonArray("applications").add(application);
			return ok();
		});
	}

	/** The avatar upload (passport host): the doctor whose picture it kept has an avatar under review. */
	static BackendServer.Api avatar(BackendServer.Api upload) {
		return call -> {
			Map<JsonObject, Integer> before = new IdentityHashMap<JsonObject, Integer>();
			for (JsonElement doctor : call.server.records.doctors()) {
				before.put(doctor.getAsJsonObject(), uploads(doctor.getAsJsonObject()));
			}
			Object reply = upload.answer(call);
			for (Map.Entry<JsonObject, Integer> doctor : before.entrySet()) {
				if (uploads(doctor.getKey()) > doctor.getValue()) {
					doctor.getKey().getAsJsonObject("userInfo").addProperty("headerimg_flag", "1");
				}
			}
			return reply;
		};
	}

	private static int uploads(JsonObject doctor) {
		JsonArray uploads = doctor.getAsJsonArray("uploads");
		return uploads == null ? 0 : uploads.size();
	}

	/** checkcaptchar of type "2" binds the checked number to the signed-in doctor, taking it from any other account. */
	static void bind(BackendServer.Call call, String mobile) {
		JsonObject doctor = call.doctor();
		if (doctor == null) {
			return;
		}
		for (JsonElement other : call.server.records.doctors()) {
			if (mobile.equals(text(other.getAsJsonObject(), "mobile"))) {
				other.getAsJsonObject().addProperty("mobile", "");
			}
		}
		doctor.addProperty("mobile", mobile);
	}
}
