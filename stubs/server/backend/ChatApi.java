package backend;

import static backend.BackendServer.Call.ok;
import static backend.BackendServer.Call.reply;
import static backend.Records.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Picture-and-text consultation calls of the stand-in backend: picture upload, chat replies, refusing an order,
 * quick replies, the clinic hours text and a patient's info. They work on the doctor's "chatOrders" and "chats"
 * records (kept in the shapes the sync calls answer), "quickReplies", "clinicHours" and "patients".
 */
class ChatApi {

	/** errno of an ended order (done, completed), a missing order, a refused one, an existing quick reply. */
	static final String ORDER_DONE = "20003", NO_ORDER = "20004", ORDER_REFUSED = "20006", REPLY_EXISTS = "20009",
			NO_PATIENT = "10501", UPLOAD_FAILED = "12011";

	/** Where uploaded pictures are served: host + pic is the picture's URL. */
	static final String IMAGE_HOST = "http://img.dev.doctorapp.example/";

	static void register(BackendServer server) {
		// The upload keeps the file and serves it at the URL it answers; the chat pictures (file field "uploaded",
		// or "uploadimage" on the test screen) and the avatar (passport host, field "uploaded") come here.
		BackendServer.Api upload = call -> {
			Map<String, String> texts = new HashMap<String, String>();
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			multipart(call, texts, files);
			byte[] file = files.containsKey("uploaded") ? files.get("uploaded") : files.get("uploadimage");
			String saltkey = texts.containsKey("saltkey") ? texts.get("saltkey") : call.param("saltkey");
			JsonObject doctor = call.server.records.doctorOfSession(saltkey);
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			if (file == null || file.length == 0) {
				return reply(UPLOAD_FAILED);
			}
			JsonArray uploads = array(doctor, "uploads");
			String pic = "upload/" + text(doctor, "uid") + "_" + (uploads.size() + 1) + ".jpg";
			uploads.add(IMAGE_HOST + pic);
			call.server.on("img", "/" + pic, image -> file);
			JsonObject reply = ok();
			reply.addProperty("host", IMAGE_HOST);
			reply.addProperty("pic", pic);
			return reply;
		};
		server.on("chat", "/app/uploadimage", upload);
		server.on("passport", "/app/uploadimage", ProfileApi.avatar(upload));

		server.on("chat", "/app/addchat", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			String orderid = call.param("orderid");
			JsonObject order = orderOf(doctor, orderid);
			if (order == null) {
				return reply(NO_ORDER);
			}
			String status = text(statusHolder(order, orderid), "order_status");
			if ("2".equals(status)) {
				return reply(ORDER_REFUSED);
			}
			if ("3".equals(status) || "4".equals(status)) {
				return reply(ORDER_DONE);
			}
			JsonArray imgs = new JsonArray();
			for (String pic : call.param("picurl").split(",")) {
				if (!pic.isEmpty()) {
					JsonObject img = new JsonObject();
					img.addProperty("url", IMAGE_HOST + pic);
					imgs.add(img);
				}
			}
			JsonObject media = new JsonObject();
			media.add("img", imgs);
			media.add("voice", new JsonArray());
			String ctime = String.valueOf(System.currentTimeMillis() / 1000);
			JsonArray chats = array(doctor, "chats");
			int id = 1;
			for (JsonElement chat : chats) {
				id = Math.max(id, Integer.parseInt(text(chat.getAsJsonObject(), "id")) + 1);
			}
			JsonObject chat = new JsonObject();
			chat.addProperty("id", String.valueOf(id));
			chat.addProperty("quid", text(order, "quid"));
			chat.addProperty("auid", text(doctor, "uid"));
			chat.addProperty("type", "2");
			chat.addProperty("order_id", orderid);
			chat.addProperty("ctime", ctime);
			chat.addProperty("content", call.param("content"));
			chat.add("media", media);
			chat.addProperty("status", "1");
			chat.addProperty("sourceid", text(order, "sourceid"));
			chat.addProperty("first_orderid", text(order, "id"));
			chat.addProperty("lasttime", ctime);
			chats.add(chat);
			// The doctor's first reply takes a new order (or renewal) into service.
			if ("0".equals(status)) {
				statusHolder(order, orderid).addProperty("order_status", "1");
			}
			order.addProperty("last_chat_time", ctime);
			order.addProperty("last_chat_msg", call.param("content"));
			order.addProperty("last_chat_type", "2");
			order.add("last_chat_media", media.deepCopy());
			order.addProperty("last_update_time", ctime);
			JsonObject reply = ok();
			reply.addProperty("id", String.valueOf(id));
			reply.addProperty("ctime", ctime);
			reply.add("chat", chat.deepCopy());
			return reply;
		});

		server.on("chat", "/app/refuseorder", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonObject order = orderOf(doctor, call.param("orderid"));
			if (order == null) {
				return reply(NO_ORDER);
			}
			// Only an order no one has answered yet may be refused.
			if (!"0".equals(text(order, "order_status"))) {
				return reply(ORDER_DONE);
			}
			order.addProperty("order_status", "2");
			order.addProperty("last_update_time", String.valueOf(System.currentTimeMillis() / 1000));
			return ok();
		});

		server.on("chat", "/app/getquickreply", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			int page, pageSize;
			try {
				page = Integer.parseInt(call.param("page"));
				pageSize = Integer.parseInt(call.param("pageSize"));
			} catch (NumberFormatException e) {
				return reply(HomeApi.BAD_PARAMS);
			}
			// Newest first.
			JsonArray replies = array(doctor, "quickReplies");
			JsonArray list = new JsonArray();
			for (int i = replies.size() - 1 - (page - 1) * pageSize; i >= 0 && list.size() < pageSize; i--) {
				list.add(replies.get(i).deepCopy());
			}
			JsonObject reply = ok();
			reply.addProperty("totalNum", String.valueOf(replies.size()));
			reply.add("quickReplyList", list);
			return reply;
		});
		server.on("chat", "/app/addquickreply", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			String content = call.param("content").trim();
			if (content.isEmpty()) {
				return reply(HomeApi.BAD_PARAMS);
			}
			JsonArray replies = array(doctor, "quickReplies");
			int id = 1;
			for (JsonElement element : replies) {
				if (content.equals(text(element.getAsJsonObject(), "content"))) {
					return reply(REPLY_EXISTS);
				}
				id = Math.max(id, Integer.parseInt(text(element.getAsJsonObject(), "id")) + 1);
			}
			JsonObject quickReply = new JsonObject();
			quickReply.addProperty("id", String.valueOf(id));
			quickReply.addProperty("content", content);
			replies.add(quickReply);
			return ok();
		});
		// status "0" deletes the reply; otherwise its content becomes the one sent.
		server.on("chat", "/app/updatequickreply", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonArray replies = array(doctor, "quickReplies");
			for (int i = 0; i < replies.size(); i++) {
				JsonObject quickReply = replies.get(i).getAsJsonObject();
				if (call.param("id").equals(text(quickReply, "id"))) {
					if ("0".equals(call.param("status"))) {
						replies.remove(i);
					} else if (call.param("content").trim().isEmpty()) {
						return reply(HomeApi.BAD_PARAMS);
					} else {
						quickReply.addProperty("content", call.param("content").trim());
					}
					return ok();
				}
			}
			return reply(HomeApi.BAD_PARAMS);
		});

		server.on("passport", "/app/dvisitstring", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonObject hours = doctor.getAsJsonObject("clinicHours");
			String info = hours == null ? null : text(hours, "info");
			String stopinfo = hours == null ? null : text(hours, "stopinfo");
			JsonObject reply = ok();
			reply.addProperty("info", info == null ? "" : info);
			reply.addProperty("stopinfo", stopinfo == null ? "" : stopinfo);
			return reply;
		});

		server.on("passport", "/app/getpatientinfo", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			for (JsonElement element : array(doctor, "patients")) {
				JsonObject patient = element.getAsJsonObject();
				if (call.param("uids").equals(text(patient, "fuid"))) {
					JsonObject reply = ok();
					for (Map.Entry<String, JsonElement> entry : patient.entrySet()) {
						reply.add(entry.getKey(), entry.getValue().deepCopy());
					}
					return reply;
				}
			}
			return reply(NO_PATIENT);
		});
	}

	/** The doctor's order whose id, or one of whose renewals' id, is that id; or null. */
	private static JsonObject orderOf(JsonObject doctor, String id) {
		for (JsonElement element : array(doctor, "chatOrders")) {
			JsonObject order = element.getAsJsonObject();
			if (id.equals(text(order, "id"))) {
				return order;
			}
			JsonElement renewals = order.get("renewOrder");
			if (renewals != null && renewals.isJsonArray()) {
				for (JsonElement renewal : renewals.getAsJsonArray()) {
					if (id.equals(text(renewal.getAsJsonObject(), "id"))) {
						return order;
					}
				}
			}
		}
		return null;
	}

	/** The order itself, or the renewal of it with that id: the one whose order_status rules the chat. */
	private static JsonObject statusHolder(JsonObject order, String id) {
		if (!id.equals(text(order, "id"))) {
			for (JsonElement renewal : order.getAsJsonArray("renewOrder")) {
				if (id.equals(text(renewal.getAsJsonObject(), "id"))) {
					return renewal.getAsJsonObject();
				}
			}
		}
		return order;
	}

	/** The doctor's list of that name, made if the records have none. */
	private static JsonArray array(JsonObject doctor, String name) {
		if (!doctor.has(name)) {
			doctor.add(name, new JsonArray());
		}
		return doctor.getAsJsonArray(name);
	}

	/** Splits a multipart/form-data body into its text fields and its files. */
	private static void multipart(BackendServer.Call call, Map<String, String> texts, Map<String, byte[]> files) {
		if (call.contentType == null || !call.contentType.contains("boundary=")) {
			return;
		}
		String boundary = call.contentType.substring(call.contentType.indexOf("boundary=") + 9).replace("\"", "");
		byte[] body = call.body;
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int headersStart = start + delimiter.length + 2;
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
			int next = indexOf(body, delimiter, headersStart);
			if (headersEnd < 0 || next < 0) {
				return;
			}
			String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
			byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
			int nameAt = headers.indexOf("name=\"");
			if (nameAt >= 0) {
				String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
				if (headers.contains("filename=")) {
					files.put(name, content);
				} else {
					texts.put(name, new String(content, StandardCharsets.UTF_8));
				}
			}
			start = next;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
