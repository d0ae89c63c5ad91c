/*
 * Registers the Q&A handlers, which read and change the lists kept on the session's doctor record.
 * Lists are sorted newest first by their time field and cut by page and pageSize. While some
 * question in a list's scope ends its chase with a patient follow-up, the list calls return those
 * questions instead and set isChaseList. Giving an answer stores it under the next id after the
 * largest over all doctors and marks the question answered. An answer can be edited within a day
 * while not adopted. Specialties are set from a bracketed id list of at most five known, distinct
 * ids.
 */
package backend;

import static backend.BackendServer.Call.ok;
import static backend.BackendServer.Call.reply;
import static backend.Records.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Free Q&A calls of the stand-in backend. Per doctor, "questions" are the patients' questions the doctor may
 * answer (qid, title, description, sex, age, time, askme "1" when asked of this doctor, answers: how many others
 * answered, status "0" while waiting for this doctor's answer and "1" once answered, supply, images, patient,
 * chase: the follow-ups, type "0" from the patient and "1" the doctor's reply), "answers" the doctor's answers
 * (id, qid, content, suggest, time, adopttime) and "good" the ids of the doctor's specialties, out of the top
 * level "goodCategories". The answer length limits are the top level "answerLimits".
 */
class AskApi {

	/** errnos: missing or wrong parameters; question deleted; already answered; no further question; edit too late. */
	static final String BAD_PARAMS = "10004", DELETED = "10011", ANSWERED = "10809", NO_MORE = "10813",
			TOO_LATE = "10823";

	static void register(BackendServer server) {
		server.on("iask", "/app/getdoctorquetison", call -> list(call, false));
		server.on("iask", "/app/getaskme", call -> list(call, true));
		server.on("iask", "/app/getanswers", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			List<JsonObject> answers = newestFirst(array(doctor, "answers"));
			int[] page = page(call);
			if (page == null) {
				return reply(BAD_PARAMS);
			}
			JsonArray rows = new JsonArray();
			for (JsonObject answer : slice(answers, page)) {
				JsonObject question = question(doctor, text(answer, "qid"));
				JsonObject row = new JsonObject();
				row.addProperty("qid", text(answer, "qid"));
				row.addProperty("title", question == null ? "" : text(question, "title"));
				row.addProperty("content", text(answer, "content"));
				row.addProperty("adopttime", text(answer, "adopttime"));
				row.addProperty("time", text(answer, "time"));
				rows.add(row);
			}
			JsonObject reply = ok();
			reply.addProperty("totalNum", String.valueOf(answers.size()));
			reply.add("answerList", rows);
			return reply;
		});
		server.on("iask", "/app/doctorquestiondetail", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			if (call.params.containsKey("qid")) {
				// One question, opened from a list ("from" 1: the questions asking me).
				boolean askme = "1".equals(call.param("from"));
				JsonObject question = question(doctor, call.param("qid"));
				if (question == null) {
					return reply(DELETED);
				}
				List<JsonObject> list = askme ? askme(doctor) : unresolved(doctor);
				return detail(server, doctor, question, list.size(), askme && list.indexOf(question) == list.size() - 1);
			}
			String skipqid = call.param("skipqid"), position = call.param("position");
			if (!position.isEmpty()) {
				// The question at that position (1-based) of the questions asking me.
				List<JsonObject> list = askme(doctor);
				int at;
				try {
					at = Integer.parseInt(position);
				} catch (NumberFormatException e) {
					return reply(BAD_PARAMS);
				}
				if (at < 1 || at > list.size()) {
					return reply(NO_MORE);
				}
				return detail(server, doctor, list.get(at - 1), list.size(), at == list.size());
			}
			// The next waiting question: after the skipped one (wrapping round), or the first.
			List<JsonObject> list = unresolved(doctor);
			int skipped = -1;
			for (int i = 0; i < list.size(); i++) {
				if (skipqid.equals(text(list.get(i), "qid"))) {
					skipped = i;
				}
			}
			if (list.isEmpty() || (skipped >= 0 && list.size() == 1)) {
				return reply(NO_MORE);
			}
			return detail(server, doctor, list.get((skipped + 1) % list.size()), list.size(), false);
		});
		server.on("iask", "/app/answeradd", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonObject question = question(doctor, call.param("qid"));
			if (question == null) {
				return reply(DELETED);
			}
			String content = call.param("content");
			if (!fits(server, content, "answerMin", "answerMax")) {
				return reply(BAD_PARAMS);
			}
			JsonObject mine = answer(doctor, call.param("qid"));
			long now = System.currentTimeMillis() / 1000;
			if ("chase".equals(call.param("answerType"))) {
				// A reply to the patient's follow-up, under the doctor's answer.
				if (mine == null || !text(mine, "id").equals(call.param("aid"))) {
					return reply(BAD_PARAMS);
				}
				JsonObject reply = new JsonObject();
				reply.addProperty("type", "1");
				reply.addProperty("time", String.valueOf(now));
				reply.addProperty("content", content);
				if (!question.has("chase")) {
					question.add("chase", new JsonArray());
				}
				question.getAsJsonArray("chase").add(reply);
				return ok();
			}
			if (mine != null) {
				return reply(ANSWERED);
			}
			int id = 0;
			for (JsonElement each : server.records.doctors()) {
				for (JsonElement answer : array(each.getAsJsonObject(), "answers")) {
					id = Math.max(id, Integer.parseInt(text(answer.getAsJsonObject(), "id")));
				}
			}
			JsonObject answer = new JsonObject();
			answer.addProperty("id", String.valueOf(id + 1));
			answer.addProperty("qid", text(question, "qid"));
			answer.addProperty("content", content);
			answer.addProperty("suggest", call.param("suggest"));
			answer.addProperty("time", String.valueOf(now));
			answer.addProperty("adopttime", "0");
			if (!doctor.has("answers")) {
				doctor.add("answers", new JsonArray());
			}
			doctor.getAsJsonArray("answers").add(answer);
			question.addProperty("status", "1");
			return ok();
		});
		server.on("iask", "/app/answeredit", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonObject mine = answer(doctor, call.param("qid"));
			String content = call.param("content");
			if (mine == null || !fits(server, content, "modifyMin", "modifyMax")) {
				return reply(BAD_PARAMS);
			}
			// An answer may be changed within a day of giving it, while it is not adopted.
			if (System.currentTimeMillis() / 1000 - Long.parseLong(text(mine, "time")) > 24 * 3600
					|| !"0".equals(text(mine, "adopttime"))) {
				return reply(TOO_LATE);
			}
			mine.addProperty("content", content);
			mine.addProperty("suggest", call.param("suggest"));
			return ok();
		});
		server.on("passport", "/app/getdoctorgood", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonArray good = array(doctor, "good");
			JsonArray categories = new JsonArray();
			for (JsonElement element : array(server.records.root, "goodCategories")) {
				JsonObject category = element.getAsJsonObject().deepCopy();
				category.addProperty("isCheck", good.contains(category.get("id")) ? "1" : "0");
				categories.add(category);
			}
			JsonObject reply = ok();
			reply.add("category", categories);
			return reply;
		});
		server.on("passport", "/app/setdoctorgood", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			// The ids as a list's text: "[3, 7]", or "[]" for none.
			String cateids = call.param("cateids").trim();
			if (!cateids.startsWith("[") || !cateids.endsWith("]")) {
				return reply(BAD_PARAMS);
			}
			JsonArray good = new JsonArray();
			for (String id : cateids.substring(1, cateids.length() - 1).split(",")) {
				if (id.trim().isEmpty()) {
					continue;
				}
				boolean known = false;
				for (JsonElement category : array(server.records.root, "goodCategories")) {
					known |= id.trim().equals(text(category.getAsJsonObject(), "id"));
				}
				if (!known || good.contains(new com.google.gson.JsonPrimitive(id.trim()))) {
					return reply(BAD_PARAMS);
				}
				good.add(id.trim());
			}
			if (good.size() > 5) {
				return reply(BAD_PARAMS);
			}
			doctor.add("good", good);
			return ok();
		});
	}

	/** A page of the waiting questions or of those asking me; while follow-ups wait for a reply, those instead. */
	private static JsonObject list(BackendServer.Call call, boolean askme) {
		JsonObject doctor = call.doctor();
		if (doctor == null) {
			return reply(AccountApi.NO_SESSION);
		}
		int[] page = page(call);
		if (page == null) {
			return reply(BAD_PARAMS);
		}
		List<JsonObject> chased = new ArrayList<JsonObject>();
		for (JsonObject question : newestFirst(array(doctor, "questions"))) {
			JsonArray chase = array(question, "chase");
			if ((!askme || "1".equals(text(question, "askme"))) && chase.size() > 0
					&& "0".equals(text(chase.get(chase.size() - 1).getAsJsonObject(), "type"))) {
				chased.add(question);
			}
		}
		List<JsonObject> questions = chased.isEmpty() ? (askme ? askme(doctor) : unresolved(doctor)) : chased;
		JsonArray rows = new JsonArray();
		for (JsonObject question : slice(questions, page)) {
			JsonObject row = new JsonObject();
			row.addProperty("id", text(question, "qid"));
			for (String key : new String[] {"sex", "age", "time", "answers", "description"}) {
				row.addProperty(key, text(question, key));
			}
			rows.add(row);
		}
		JsonObject reply = ok();
		reply.addProperty("totalNum", String.valueOf(questions.size()));
		reply.addProperty("isChaseList", chased.isEmpty() ? "0" : "1");
		reply.add("questionList", rows);
		return reply;
	}

	private static JsonObject detail(BackendServer server, JsonObject doctor, JsonObject question, int total, boolean lastOne) {
		JsonObject reply = ok();
		JsonObject mine = answer(doctor, text(question, "qid"));
		JsonArray chase = array(question, "chase");
		boolean chased = mine != null && chase.size() > 0
				&& "0".equals(text(chase.get(chase.size() - 1).getAsJsonObject(), "type"));
		reply.addProperty("answerType", chased ? "chase" : mine == null ? "answer" : "answered");
		reply.addProperty("isLastOne", lastOne ? "1" : "0");
		JsonObject limits = server.records.root.getAsJsonObject("answerLimits");
		for (String key : new String[] {"answerMin", "answerMax", "modifyMin", "modifyMax"}) {
			reply.addProperty(key, text(limits, key));
		}
		reply.addProperty("total", String.valueOf(total));
		JsonObject q = new JsonObject();
		q.addProperty("id", text(question, "qid"));
		for (String key : new String[] {"time", "description", "sex", "age"}) {
			q.addProperty(key, text(question, key));
		}
		q.add("supply", array(question, "supply").deepCopy());
		q.add("imagename", array(question, "images").deepCopy());
		reply.add("question", q);
		JsonObject a = new JsonObject();
		if (mine != null) {
			a.addProperty("id", text(mine, "id"));
			a.addProperty("qid", text(mine, "qid"));
			a.addProperty("auid", text(doctor, "uid"));
			a.addProperty("title", text(question, "title"));
			for (String key : new String[] {"time", "adopttime", "content", "suggest"}) {
				a.addProperty(key, text(mine, key));
			}
			a.addProperty("status", "1");
		}
		reply.add("answer", a);
		reply.add("chase", chase.deepCopy());
		// The doctor first, then the patient.
		JsonArray users = new JsonArray();
		JsonObject me = new JsonObject();
		JsonObject info = doctor.getAsJsonObject("userInfo");
		me.addProperty("ip_province", text(info, "province"));
		me.addProperty("frontend_nickname", text(info, "frontend_nickname"));
		users.add(me);
		JsonObject patient = question.getAsJsonObject("patient");
		JsonObject asker = new JsonObject();
		asker.addProperty("ip_province", patient == null ? "" : text(patient, "province"));
		asker.addProperty("frontend_nickname", patient == null ? "" : text(patient, "nickname"));
		users.add(asker);
		reply.add("userInfo", users);
		return reply;
	}

	/** The questions waiting for this doctor's answer that were not asked of this doctor, newest first. */
	private static List<JsonObject> unresolved(JsonObject doctor) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject question : newestFirst(array(doctor, "questions"))) {
			if ("0".equals(text(question, "status")) && !"1".equals(text(question, "askme"))) {
				list.add(question);
			}
		}
		return list;
	}

	/** The questions asked of this doctor, newest first. */
	private static List<JsonObject> askme(JsonObject doctor) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject question : newestFirst(array(doctor, "questions"))) {
			if ("1".equals(text(question, "askme"))) {
				list.add(question);
			}
		}
		return list;
	}

	private static boolean fits(BackendServer server, String content, String min, String max) {
		JsonObject limits = server.records.root.getAsJsonObject("answerLimits");
		int length = content.trim().length();
		return length >= Integer.parseInt(text(limits, min)) && length <= Integer.parseInt(text(limits, max));
	}

	/** page and pageSize of the call, or null if they are not positive numbers. */
	private static int[] page(BackendServer.Call call) {
		try {
			int page = Integer.parseInt(call.param("page")), size = Integer.parseInt(call.param("pageSize"));
			return page < 1 || size < 1 ? null : new int[] {page, size};
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static List<JsonObject> slice(List<JsonObject> list, int[] page) {
		int from = Math.min(list.size(), (page[0] - 1) * page[1]);
		return list.subList(from, Math.min(list.size(), from + page[1]));
	}

	private static List<JsonObject> newestFirst(JsonArray array) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement element : array) {
			list.add(element.getAsJsonObject());
		}
		list.sort((a, b) -> Long.compare(time(b), time(a)));
		return list;
	}

	private static long time(JsonObject entry) {
		String time = text(entry, "time");
		return time == null ? 0 : Long.parseLong(time);
	}

	private static JsonObject question(JsonObject doctor, String qid) {
		for (JsonElement element : array(doctor, "questions")) {
			if (qid.equals(text(element.getAsJsonObject(), "qid"))) {
				return element.getAsJsonObject();
			}
		}
		return null;
	}

	/** This doctor's answer to the question, or null. */
	private static JsonObject answer(JsonObject doctor, String qid) {
		for (JsonElement element : array(doctor, "answers")) {
			if (qid.equals(text(element.getAsJsonObject(), "qid"))) {
				return element.getAsJsonObject();
			}
		}
		return null;
	}

	/** The object's list of that name, or an empty one if it has none. */
	private static JsonArray array(JsonObject object, String name) {
		JsonArray list = object.getAsJsonArray(name);
		return list == null ? new JsonArray() : list;
	}
}
