package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in backend's records: the JSON it was started with (doctors and their data, the app release), plus
 * the sessions, SMS codes and captchas it hands out while it runs.
 */
public class Records {

	public final JsonObject root;
	final Map<String, String> sessions = new HashMap<String, String>();
	/** Code last sent by SMS to each mobile number; a test reads it as the user reads the SMS. */
	final Map<String, String> smsCodes = new HashMap<String, String>();
	/** Mobile numbers whose SMS code was checked, so a new password may be set for them. */
	final Map<String, Boolean> verifiedMobiles = new HashMap<String, Boolean>();
	/** The text of the captcha image last made. */
	String captcha;

	Records(JsonObject root) {
		this.root = root;
	}

	public JsonArray doctors() {
		return root.getAsJsonArray("doctors");
	}

	public JsonObject doctorWhere(String key, String value) {
		for (JsonElement doctor : doctors()) {
			if (value != null && value.equals(text(doctor.getAsJsonObject(), key))) {
				return doctor.getAsJsonObject();
			}
		}
		return null;
	}

	public JsonObject doctorOfSession(String saltkey) {
		String uid = sessions.get(saltkey);
		return uid == null ? null : doctorWhere("uid", uid);
	}

	String openSession(JsonObject doctor) {
		String saltkey = UUID.randomUUID().toString().replace("-", "");
		sessions.put(saltkey, text(doctor, "uid"));
		return saltkey;
	}

	public synchronized void closeSession(String saltkey) {
		sessions.remove(saltkey);
	}

	public synchronized String smsCodeFor(String mobile) {
		return smsCodes.get(mobile);
	}

	public synchronized String captcha() {
		return captcha;
	}

	static String text(JsonObject object, String key) {
		JsonElement value = object.get(key);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}
}
