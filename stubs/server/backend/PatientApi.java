package backend;

import static backend.BackendServer.Call.ok;
import static backend.BackendServer.Call.reply;
import static backend.Records.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Patient calls of the stand-in backend: the doctor's followed patients (the "patients" rows the sync serves, with
 * the details under "patientInfo"), their groups ("patientGroups": gid, gname and the members' fuids), group
 * messages ("groupMessages"), the invite QR codes, SMS invites ("smsInvites"), thanks notes and gifts.
 */
class PatientApi {

	/** errno of a group name already taken, a group that does not exist, a patient who no longer follows. */
	static final String GROUP_EXISTS = "10310", NO_GROUP = "10311", NOT_FOLLOWING = "10312";

	/** The computed group of the followed patients in no group. */
	private static final String UNGROUPED = "未分组";

	static void register(BackendServer server) {
		Records records = server.records;
		server.on("passport", "/app/sendsms", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			String type = call.param("type");
			if (!call.param("mobile").matches("1\\d{10}") || !("1".equals(type) || "2".equals(type))) {
				return reply(HomeApi.BAD_PARAMS);
			}
			JsonObject invite = new JsonObject();
			invite.addProperty("mobile", call.param("mobile"));
			invite.addProperty("type", type);
			invite.addProperty("ctime", String.valueOf(now()));
			list(doctor, "smsInvites").add(invite);
			return ok();
		});
		server.on("passport", "/app/createqrcode", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			String type = call.param("type");
			if (!"1".equals(type) && !"2".equals(type)) {
				return reply(HomeApi.BAD_PARAMS);
			}
			// Type 1 invites doctors, type 2 patients; the code names the doctor and the kind.
			JsonObject reply = ok();
			reply.addProperty("qrcodeUrl", "http://passport.dev.doctorapp.example/app/qrcode?type=" + type
					+ "&uid=" + text(doctor, "uid"));
			return reply;
		});
		server.on("passport", "/app/qrcode", call -> {
			if (records.doctorWhere("uid", call.param("uid")) == null) {
				return reply(HomeApi.BAD_PARAMS);
			}
			return qrImage(call.param("type") + ":" + call.param("uid"));
		});
		server.on("passport", "/app/getpatientdetail", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonObject patient = patient(doctor, call.param("uid"));
			if (patient == null) {
				return reply(NOT_FOLLOWING);
			}
			JsonObject info = info(doctor, text(patient, "fuid"));
			JsonObject reply = ok();
			reply.addProperty("uid", text(patient, "fuid"));
			reply.addProperty("name", text(patient, "username"));
			// The detail names the sex ("1" male, "2" female in the records).
			reply.addProperty("sex", "1".equals(text(info, "sex")) ? "男" : "2".equals(text(info, "sex")) ? "女" : "");
			reply.addProperty("age", text(info, "age"));
			reply.addProperty("province_city", text(info, "province_city"));
			int bookings = 0;
			for (JsonElement booking : list(doctor, "bookings")) {
				if (text(patient, "username").equals(text(booking.getAsJsonObject(), "patientname"))) {
					bookings++;
				}
			}
			reply.addProperty("bookingNum", String.valueOf(bookings));
			return reply;
		});
		server.on("passport", "/app/setremarkname", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonObject patient = patient(doctor, call.param("uid"));
			if (patient == null) {
				return reply(NOT_FOLLOWING);
			}
			patient.addProperty("remark", call.param("remark"));
			patient.addProperty("utime", String.valueOf(now()));
			return ok();
		});
		server.on("widget", "/app/getcomment", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonArray thanks = list(doctor, "thanks");
			JsonArray page = new JsonArray();
			for (JsonElement element : page(thanks, call)) {
				JsonObject note = element.getAsJsonObject();
				JsonObject row = new JsonObject();
				row.addProperty("username", text(note, "patientname"));
				row.addProperty("comment_time", text(note, "ctime"));
				row.addProperty("degreename", orEmpty(text(note, "degreename")));
				row.addProperty("content", text(note, "content"));
				page.add(row);
			}
			JsonObject reply = ok();
			reply.addProperty("total", String.valueOf(thanks.size()));
			reply.add("commentData", page);
			return reply;
		});
		server.on("widget", "/app/getgifts", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonArray gifts = list(doctor, "gifts");
			JsonArray page = new JsonArray();
			for (JsonElement element : page(gifts, call)) {
				JsonObject gift = element.getAsJsonObject();
				JsonObject row = new JsonObject();
				row.addProperty("giftName", text(gift, "name"));
				row.addProperty("content", orEmpty(text(gift, "content")));
				row.addProperty("gtime", text(gift, "ctime"));
				row.addProperty("uname", text(gift, "patientname"));
				row.addProperty("giftPath", orEmpty(text(gift, "giftPath")));
				page.add(row);
			}
			JsonObject info = new JsonObject();
			info.addProperty("total", String.valueOf(gifts.size()));
			info.add("list", page);
			JsonObject reply = ok();
			reply.add("giftinfo", info);
			return reply;
		});
		server.on("passport", "/app/getpatientbyuid", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			// uid empty: every followed patient; else the patient of that uid, or those whose name holds it.
			String wanted = call.param("uid");
			JsonArray found = new JsonArray();
			for (JsonObject patient : following(doctor)) {
				if (wanted.isEmpty() || wanted.equals(text(patient, "fuid")) || name(patient).contains(wanted)) {
					JsonObject info = info(doctor, text(patient, "fuid"));
					JsonObject row = new JsonObject();
					row.addProperty("id", text(patient, "fuid"));
					row.addProperty("name", name(patient));
					row.addProperty("sex", orEmpty(text(info, "sex")));
					row.addProperty("age", orEmpty(text(info, "age")));
					found.add(row);
				}
			}
			JsonObject reply = ok();
			reply.add("res", page(found, call));
			reply.addProperty("totalnum", String.valueOf(found.size()));
			return reply;
		});
		server.on("passport", "/app/getgroupbyuid", call -> {
			JsonObject doctor = call.doctor();
			return doctor == null ? reply(AccountApi.NO_SESSION) : groups(doctor, call.param("pid"));
		});
		server.on("passport", "/app/addgroup", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			String name = call.param("gname").trim();
			String pid = call.param("pid");
			if (name.isEmpty() || name.length() > 14 || (!pid.isEmpty() && patient(doctor, pid) == null)) {
				return reply(HomeApi.BAD_PARAMS);
			}
			if (name.equals(UNGROUPED) || group(doctor, name, "gname") != null) {
				return reply(GROUP_EXISTS);
			}
			int gid = 0;
			for (JsonElement group : list(doctor, "patientGroups")) {
				gid = Math.max(gid, Integer.parseInt(text(group.getAsJsonObject(), "gid")));
			}
			JsonObject group = new JsonObject();
			group.addProperty("gid", String.valueOf(gid + 1));
			group.addProperty("gname", name);
			JsonArray members = new JsonArray();
			if (!pid.isEmpty()) {
				members.add(pid);
			}
			group.add("members", members);
			list(doctor, "patientGroups").add(group);
			return groups(doctor, pid);
		});
		server.on("passport", "/app/delgroup", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonObject group = group(doctor, call.param("gid"), "gid");
			if (group == null) {
				return reply(NO_GROUP);
			}
			list(doctor, "patientGroups").remove(group);
			return groups(doctor, "");
		});
		server.on("passport", "/app/updategroup", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonObject group = group(doctor, call.param("gid"), "gid");
			String name = call.param("gname").trim();
			if (group == null) {
				return reply(NO_GROUP);
			}
			if (name.isEmpty() || name.length() > 14) {
				return reply(HomeApi.BAD_PARAMS);
			}
			JsonObject same = group(doctor, name, "gname");
			if (name.equals(UNGROUPED) || (same != null && same != group)) {
				return reply(GROUP_EXISTS);
			}
			group.addProperty("gname", name);
			return ok();
		});
		server.on("passport", "/app/getgrouppatient", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			String gid = call.param("gid");
			JsonObject group = group(doctor, gid, "gid");
			if (group == null && !"0".equals(gid)) {
				return reply(NO_GROUP);
			}
			JsonArray rows = new JsonArray();
			for (JsonObject patient : members(doctor, gid)) {
				JsonObject row = new JsonObject();
				row.addProperty("Id", text(patient, "id"));
				row.addProperty("GroupId", gid);
				row.addProperty("Uid", text(patient, "fuid"));
				row.addProperty("Name", name(patient));
				row.addProperty("Age", orEmpty(text(info(doctor, text(patient, "fuid")), "age")));
				rows.add(row);
			}
			JsonObject reply = ok();
			reply.add("ret", page(rows, call));
			reply.addProperty("totalnum", String.valueOf(rows.size()));
			return reply;
		});
		server.on("passport", "/app/groupaddpatient", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonObject group = group(doctor, call.param("gid"), "gid");
			if (group == null) {
				return reply(NO_GROUP);
			}
			if (patient(doctor, call.param("pid")) == null) {
				return reply(NOT_FOLLOWING);
			}
			JsonArray members = group.getAsJsonArray("members");
			if (!members.contains(new JsonPrimitive(call.param("pid")))) {
				members.add(call.param("pid"));
			}
			return ok();
		});
		server.on("passport", "/app/groupdelpatient", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonObject group = group(doctor, call.param("gid"), "gid");
			if (group == null) {
				return reply(NO_GROUP);
			}
			group.getAsJsonArray("members").remove(new JsonPrimitive(call.param("pid")));
			return ok();
		});
		server.on("passport", "/app/patientexist", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			// "1": the patient follows the doctor; "2": not (any more).
			JsonObject reply = ok();
			reply.addProperty("ispatient", patient(doctor, call.param("pid")) == null ? "2" : "1");
			return reply;
		});
		server.on("passport", "/app/doctorsendmsg", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			String type = call.param("type");
			String content = call.param("content").trim();
			if (content.length() < 2) {
				return reply(HomeApi.BAD_PARAMS);
			}
			JsonArray to = new JsonArray();
			if ("attention".equals(type)) {
				for (JsonObject patient : following(doctor)) {
					to.add(text(patient, "fuid"));
				}
			} else if ("group".equals(type) && !call.param("gids").isEmpty()) {
				Set<String> uids = new HashSet<String>();
				for (String gid : call.param("gids").split(",")) {
					if (group(doctor, gid, "gid") == null && !"0".equals(gid)) {
						return reply(NO_GROUP);
					}
					for (JsonObject patient : members(doctor, gid)) {
						if (uids.add(text(patient, "fuid"))) {
							to.add(text(patient, "fuid"));
						}
					}
				}
			} else if ("single".equals(type)) {
				if (patient(doctor, call.param("pid")) == null) {
					return reply(NOT_FOLLOWING);
				}
				to.add(call.param("pid"));
			} else {
				return reply(HomeApi.BAD_PARAMS);
			}
			JsonObject message = new JsonObject();
			message.addProperty("type", type);
			message.addProperty("content", content);
			message.add("to", to);
			message.addProperty("ctime", String.valueOf(now()));
			list(doctor, "groupMessages").add(message);
			return ok();
		});
	}

	/** A 120 px square PNG of the invite code's text (the stand-in draws no real QR code). */
	private static byte[] qrImage(String code) throws Exception {
		BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 120, 120);
		g.setColor(Color.BLACK);
		g.drawRect(4, 4, 111, 111);
		g.drawString(code, 10, 64);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	/** The doctor's groups, each with its number of patients, ticked ("ischeck") when it holds pid; without a pid, also the computed ungrouped one. */
	private static JsonObject groups(JsonObject doctor, String pid) {
		JsonArray ret = new JsonArray();
		for (JsonElement element : list(doctor, "patientGroups")) {
			JsonObject group = element.getAsJsonObject();
			JsonObject row = new JsonObject();
			row.addProperty("gid", Integer.parseInt(text(group, "gid")));
			row.addProperty("gname", text(group, "gname"));
			row.addProperty("patients", String.valueOf(members(doctor, text(group, "gid")).size()));
			row.addProperty("ischeck", group.getAsJsonArray("members").contains(new JsonPrimitive(pid)) ? "1" : "0");
			ret.add(row);
		}
		if (pid.isEmpty()) {
			JsonObject row = new JsonObject();
			row.addProperty("gid", 0);
			row.addProperty("gname", UNGROUPED);
			row.addProperty("patients", String.valueOf(members(doctor, "0").size()));
			row.addProperty("ischeck", "0");
			ret.add(row);
		}
		JsonObject reply = ok();
		reply.add("ret", ret);
		return reply;
	}

	/** The followed patients of a group; gid "0": those in no group. */
	private static List<JsonObject> members(JsonObject doctor, String gid) {
		Set<String> grouped = new HashSet<String>();
		JsonObject group = group(doctor, gid, "gid");
		for (JsonElement other : list(doctor, "patientGroups")) {
			if (group == null || other == group) {
				for (JsonElement uid : other.getAsJsonObject().getAsJsonArray("members")) {
					grouped.add(uid.getAsString());
				}
			}
		}
		List<JsonObject> members = new ArrayList<JsonObject>();
		for (JsonObject patient : following(doctor)) {
			if (grouped.contains(text(patient, "fuid")) == (group != null)) {
				members.add(patient);
			}
		}
		return members;
	}

	private static JsonObject group(JsonObject doctor, String value, String key) {
		for (JsonElement group : list(doctor, "patientGroups")) {
			if (value.equals(text(group.getAsJsonObject(), key))) {
				return group.getAsJsonObject();
			}
		}
		return null;
	}

	/** The doctor's patients who follow him (status 1). */
	private static List<JsonObject> following(JsonObject doctor) {
		List<JsonObject> patients = new ArrayList<JsonObject>();
		for (JsonElement patient : list(doctor, "patients")) {
			if ("1".equals(text(patient.getAsJsonObject(), "status"))) {
				patients.add(patient.getAsJsonObject());
			}
		}
		return patients;
	}

	/** The following patient of that fuid, or null. */
	private static JsonObject patient(JsonObject doctor, String fuid) {
		for (JsonObject patient : following(doctor)) {
			if (fuid.equals(text(patient, "fuid"))) {
				return patient;
			}
		}
		return null;
	}

	/** The name the doctor sees: the remark when set, else the user name. */
	private static String name(JsonObject patient) {
		String remark = text(patient, "remark");
		return remark == null || remark.isEmpty() ? text(patient, "username") : remark;
	}

	/** The patient's details (sex, age, province_city) under the doctor's "patientInfo". */
	private static JsonObject info(JsonObject doctor, String fuid) {
		JsonObject all = doctor.getAsJsonObject("patientInfo");
		JsonObject info = all == null ? null : all.getAsJsonObject(fuid);
		return info == null ? new JsonObject() : info;
	}

	/** The rows of the asked page ("page" from 1, "pageSize", 20 when not given). */
	private static JsonArray page(JsonArray rows, BackendServer.Call call) {
		int page = call.param("page").isEmpty() ? 1 : Integer.parseInt(call.param("page"));
		int size = call.param("pageSize").isEmpty() ? 20 : Integer.parseInt(call.param("pageSize"));
		JsonArray out = new JsonArray();
		for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
			out.add(rows.get(i).deepCopy());
		}
		return out;
	}

	/** The doctor's list of that name, made empty first if the records have none. */
	private static JsonArray list(JsonObject doctor, String name) {
		if (!doctor.has(name)) {
			doctor.add(name, new JsonArray());
		}
		return doctor.getAsJsonArray(name);
	}

	private static String orEmpty(String value) {
		return value == null ? "" : value;
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}
}
