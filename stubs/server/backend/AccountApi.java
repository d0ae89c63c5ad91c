/*
 * Registers sign-in, session and password handlers that read their parameters and read or change
 * the in-memory records. Login finds a doctor by username, else by mobile, checks the password and
 * opens a session whose key later calls send as saltkey. Resetting a password takes calls in
 * order: /captcha/create makes the picture code, /app/sendcaptchar checks it and stores a
 * six-digit SMS code, /app/checkcaptchar marks the mobile verified, and /app/resetpwd uses that
 * mark once.
 */
package backend;

import static backend.BackendServer.Call.ok;
import static backend.BackendServer.Call.reply;
import static backend.Records.text;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;

import javax.imageio.ImageIO;

/** Sign-in, session and password calls of the stand-in backend. */
class AccountApi {

	/** errno of an unknown user, a wrong password, a session that is no longer valid, wrong codes. */
	static final String NO_USER = "10101", WRONG_PASSWORD = "10102", NO_SESSION = "10104",
			WRONG_CAPTCHA = "10205", WRONG_SMS_CODE = "10206", MOBILE_NOT_REGISTERED = "10212",
			MOBILE_IN_USE = "10200";

	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(BackendServer server) {
		Records records = server.records;
		server.on("passport", "/app/login", call -> {
			JsonObject doctor = records.doctorWhere("username", call.param("username"));
			if (doctor == null) {
				doctor = records.doctorWhere("mobile", call.param("username"));
			}
			if (doctor == null) {
				return reply(NO_USER);
			}
			if (!call.param("passwd").equals(text(doctor, "password"))) {
				return reply(WRONG_PASSWORD);
			}
			JsonObject login = ok();
			for (String key : new String[] {"mobile", "uid", "usertype", "mqttuser", "mqttpwd"}) {
				login.addProperty(key, text(doctor, key));
			}
			login.addProperty("saltkey", records.openSession(doctor));
			login.addProperty("mac", call.param("mac"));
			login.addProperty("mqtturl", text(records.root, "mqtturl"));
			return login;
		});
		server.on("passport", "/app/loginuserinfo", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(NO_SESSION);
			}
			JsonObject info = doctor.getAsJsonObject("userInfo").deepCopy();
			for (String key : new String[] {"uid", "mobile", "usertype"}) {
				info.addProperty(key, text(doctor, key));
			}
			JsonObject reply = ok();
			reply.add("userInfo", info);
			return reply;
		});
		server.on("passport", "/app/loginout", call -> {
			if (call.doctor() == null) {
				return reply(NO_SESSION);
			}
			records.closeSession(call.param("saltkey"));
			return ok();
		});
		server.on("iask", "/app/checkupdate", call -> {
			JsonObject reply = ok();
			reply.add("result", records.root.getAsJsonObject("release").deepCopy());
			return reply;
		});
		server.on("iask", "/app/download/doctor.apk", call ->
				("release " + text(records.root.getAsJsonObject("release"), "version")).getBytes("UTF-8"));
		server.on("widget", "/captcha/create", call -> {
			records.captcha = code("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 4);
			return image(records.captcha);
		});
		server.on("passport", "/app/sendcaptchar", call -> {
			if (records.captcha == null || !records.captcha.equalsIgnoreCase(call.param("captcharPic"))) {
				return reply(WRONG_CAPTCHA);
			}
			String mobile = call.param("mobile");
			if ("3".equals(call.param("captcharType")) && records.doctorWhere("mobile", mobile) == null) {
				return reply(MOBILE_NOT_REGISTERED);
			}
			if ("4".equals(call.param("captcharType")) && records.doctorWhere("mobile", mobile) != null) {
				return reply(MOBILE_IN_USE);
			}
			records.smsCodes.put(mobile, code("0123456789", 6));
			return ok();
		});
		server.on("passport", "/app/checkcaptchar", call -> {
			String mobile = call.param("mobile");
			if (!call.param("captchar").equals(records.smsCodes.get(mobile))) {
				return reply(WRONG_SMS_CODE);
			}
			records.verifiedMobiles.put(mobile, true);
			if ("2".equals(call.param("captcharType"))) {
				ProfileApi.bind(call, mobile);
			}
			return ok();
		});
		server.on("passport", "/app/resetpwd", call -> {
			String mobile = call.param("mobile");
			JsonObject doctor = records.doctorWhere("mobile", mobile);
			if (doctor == null) {
				return reply(MOBILE_NOT_REGISTERED);
			}
			if (records.verifiedMobiles.remove(mobile) == null) {
				return reply(WRONG_SMS_CODE);
			}
			doctor.addProperty("password", call.param("passwd"));
			return ok();
		});
	}

	private static String code(String alphabet, int length) {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < length; i++) {
			code.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
		}
		return code.toString();
	}

	/** A PNG showing the code. */
	private static byte[] image(String code) throws Exception {
		BufferedImage image = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 120, 40);
		g.setColor(new Color(0x2b8ef0));
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
		g.drawString(code, 14, 30);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}
}
