package backend;

import static backend.BackendServer.Call.ok;
import static backend.BackendServer.Call.reply;
import static backend.Records.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Clinic booking and timetable calls of the stand-in backend: the booking lists (queue, waiting, history), the
 * doctor's weekly clinic slots, stop notices, the hospitals and departments slots are set in, and clinic places.
 * Bookings are the doctor's "bookings" records: order_status 1 queued, 2 waiting for the visit, 4 done; "status"
 * 0 marks one the doctor has not handled yet (the home badge counts those).
 */
class BookingApi {

	static final String BAD_PARAMS = "10004";
	static final int QUEUE_PAGE = 20;
	static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
	private static final String[] SPAN = {"上午", "下午", "夜间"};
	private static final String[] SLOT = {"上午", "下午", "晚上"};

	static void register(BackendServer server) {
		Records records = server.records;
		server.on("bespeak", "/app/bookingqueue", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			int page = number(call.param("page"));
			if (page < 1) {
				return reply(BAD_PARAMS);
			}
			// The filter keeps only patients coming back (复诊).
			boolean again = "1".equals(call.param("isvisited"));
			List<JsonObject> queued = new ArrayList<JsonObject>();
			for (JsonObject booking : bookings(doctor, "1")) {
				if (!again || "2".equals(text(booking, "is_visited"))) {
					queued.add(booking);
				}
			}
			queued.sort(Comparator.comparing((JsonObject b) -> Long.parseLong(text(b, "ctime"))).reversed());
			JsonArray rows = new JsonArray();
			for (int i = (page - 1) * QUEUE_PAGE; i < Math.min(queued.size(), page * QUEUE_PAGE); i++) {
				JsonObject booking = queued.get(i);
				JsonObject row = row(booking, "expect_visittime");
				row.addProperty("order_num", text(booking, "order_num"));
				row.addProperty("ctime", text(booking, "ctime"));
				row.addProperty("istoday", day(text(booking, "ctime")).equals(LocalDate.now()) ? "1" : "0");
				row.addProperty("expect_visittime", text(booking, "expect_visittime"));
				row.addProperty("recouptype", text(booking, "recouptype"));
				row.addProperty("recoupname", "1".equals(text(booking, "recouptype")) ? "医保" : "自费");
				row.addProperty("is_visited", text(booking, "is_visited"));
				rows.add(row);
			}
			JsonObject reply = ok();
			reply.addProperty("total", String.valueOf(queued.size()));
			reply.add("listinfo", rows);
			return reply;
		});
		server.on("bespeak", "/app/bookingwaiting", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			List<JsonObject> waiting = bookings(doctor, "2");
			waiting.sort(Comparator.comparing((JsonObject b) -> Long.parseLong(text(b, "visittime"))));
			JsonArray rows = new JsonArray();
			for (JsonObject booking : waiting) {
				JsonObject row = row(booking, "visittime");
				row.addProperty("visittime", text(booking, "visittime"));
				row.addProperty("visitagain", again(booking));
				rows.add(row);
			}
			JsonObject reply = ok();
			reply.addProperty("total", String.valueOf(waiting.size()));
			reply.add("infolist", rows);
			return reply;
		});
		server.on("bespeak", "/app/bookingcompelet", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			int page = number(call.param("page"));
			if (page < 1) {
				return reply(BAD_PARAMS);
			}
			List<JsonObject> done = bookings(doctor, "4");
			done.sort(Comparator.comparing((JsonObject b) -> Long.parseLong(text(b, "visittime"))).reversed());
			JsonArray rows = new JsonArray();
			for (int i = (page - 1) * QUEUE_PAGE; i < Math.min(done.size(), page * QUEUE_PAGE); i++) {
				JsonObject booking = done.get(i);
				JsonObject row = row(booking, "visittime");
				row.addProperty("visittime", text(booking, "visittime"));
				row.addProperty("order_status", text(booking, "order_status"));
				row.addProperty("order_status_name", "已完成");
				row.addProperty("status_str", "已完成");
				row.addProperty("is_visited", text(booking, "is_visited"));
				row.addProperty("visitagain", again(booking));
				rows.add(row);
			}
			JsonObject reply = ok();
			reply.addProperty("total", String.valueOf(done.size()));
			reply.add("infolist", rows);
			return reply;
		});
		server.on("passport", "/app/getvisitlist", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonObject reply = ok();
			reply.add("info", visitList(records, doctor));
			return reply;
		});
		server.on("passport", "/app/getdoctorhospital", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonObject reply = ok();
			reply.add("hospital", array(doctor, "hospitals").deepCopy());
			reply.add("visittype", array(records.root, "visitTypes").deepCopy());
			return reply;
		});
		server.on("passport", "/app/addvisit", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			int week = number(call.param("week")), date = number(call.param("date")), type = number(call.param("type"));
			if (week < 1 || week > 7 || date < 1 || date > 3 || type < 1 || type > array(records.root, "visitTypes").size()
					|| find(array(doctor, "hospitals"), "id", call.param("hospitalid")) == null) {
				return reply(BAD_PARAMS);
			}
			JsonArray visits = list(doctor, "visits");
			JsonObject visit;
			if ("0".equals(call.param("id"))) {
				// A new slot takes the place of what was set for that day and time before.
				JsonObject old = slot(visits, call.param("week"), call.param("date"));
				if (old != null) {
					visits.remove(old);
				}
				visit = new JsonObject();
				visit.addProperty("id", String.valueOf(nextId(records)));
				visits.add(visit);
			} else {
				visit = find(visits, "id", call.param("id"));
				if (visit == null) {
					return reply(BAD_PARAMS);
				}
			}
			for (String key : new String[] {"week", "date", "type", "price", "hospitalid", "departmentid1", "departmentid2"}) {
				visit.addProperty(key, call.param(key));
			}
			return ok();
		});
		server.on("passport", "/app/delvisit", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonObject visit = find(array(doctor, "visits"), "id", call.param("id"));
			if (visit == null) {
				return reply(BAD_PARAMS);
			}
			array(doctor, "visits").remove(visit);
			return ok();
		});
		server.on("passport", "/app/getstopvisit", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonArray info = new JsonArray();
			JsonArray stops = array(doctor, "stopVisits");
			// The latest notice first.
			for (int i = stops.size() - 1; i >= 0; i--) {
				info.add(stops.get(i).deepCopy());
			}
			JsonObject reply = ok();
			reply.add("info", info);
			return reply;
		});
		server.on("passport", "/app/addstopvisit", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonArray stops = list(doctor, "stopVisits");
			JsonObject stop = "0".equals(call.param("id")) ? null : find(stops, "id", call.param("id"));
			if (!"0".equals(call.param("id")) && stop == null) {
				return reply(BAD_PARAMS);
			}
			if ("1".equals(call.param("is_delete"))) {
				if (stop == null) {
					return reply(BAD_PARAMS);
				}
				stops.remove(stop);
				return ok();
			}
			String content = call.param("content");
			if (content.isEmpty() || content.length() > 200 || number(call.param("time")) < 0) {
				return reply(BAD_PARAMS);
			}
			if (stop == null) {
				stop = new JsonObject();
				stop.addProperty("id", String.valueOf(nextId(records)));
				stops.add(stop);
			}
			stop.addProperty("endtime", call.param("time"));
			stop.addProperty("content", content);
			return ok();
		});
		server.on("passport", "/app/getvisitaddress", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonArray places = array(doctor, "visitPlaces");
			JsonObject reply = ok();
			reply.addProperty("totalNum", String.valueOf(places.size()));
			reply.add("addressList", places.deepCopy());
			return reply;
		});
		server.on("passport", "/app/addvisitaddress", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			String name = call.param("name").trim();
			if (name.isEmpty()) {
				return reply(BAD_PARAMS);
			}
			JsonObject place = new JsonObject();
			place.addProperty("address_id", String.valueOf(nextId(records)));
			place.addProperty("name", name);
			place.addProperty("created", String.valueOf(System.currentTimeMillis() / 1000));
			list(doctor, "visitPlaces").add(place);
			return ok();
		});
	}

	/** The doctor's clinic slots in the shape of GetVisitListInfo. */
	static JsonArray visitList(Records records, JsonObject doctor) {
		JsonArray info = new JsonArray();
		for (JsonElement element : array(doctor, "visits")) {
			JsonObject visit = element.getAsJsonObject();
			JsonObject row = visit.deepCopy();
			row.addProperty("data_name", SLOT[number(text(visit, "date")) - 1]);
			JsonObject type = find(array(records.root, "visitTypes"), "typeid", text(visit, "type"));
			row.addProperty("type_name", type == null ? "" : text(type, "typename"));
			info.add(row);
		}
		return info;
	}

	/** The fields every booking row shares; the day, week and time names come from the given time field. */
	static JsonObject row(JsonObject booking, String timeField) {
		JsonObject row = new JsonObject();
		for (String key : new String[] {"id", "timespan", "patientname", "sex", "age", "province", "city", "visit_times",
				"description", "patient_id", "uid", "fee"}) {
			row.addProperty(key, text(booking, key));
		}
		row.addProperty("doctoruid", text(booking, "doctoruid"));
		row.addProperty("visitedtype", "2".equals(text(booking, "is_visited")) ? "复诊" : "初诊");
		String time = text(booking, timeField);
		if (time == null || time.isEmpty() || "0".equals(time)) {
			row.addProperty("datename", "任意时间");
			row.addProperty("weekname", "");
			row.addProperty("timespanname", "");
		} else {
			LocalDate day = day(time);
			row.addProperty("datename", day.toString());
			row.addProperty("weekname", WEEK[day.getDayOfWeek().getValue() - 1]);
			int span = number(text(booking, "timespan"));
			row.addProperty("timespanname", span >= 1 && span <= 3 ? SPAN[span - 1] : "");
		}
		return row;
	}

	private static String again(JsonObject booking) {
		String again = text(booking, "visitagain");
		return again == null ? "" : again;
	}

	static List<JsonObject> bookings(JsonObject doctor, String orderStatus) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement element : array(doctor, "bookings")) {
			if (orderStatus.equals(text(element.getAsJsonObject(), "order_status"))) {
				found.add(element.getAsJsonObject());
			}
		}
		return found;
	}

	static LocalDate day(String seconds) {
		return Instant.ofEpochSecond(Long.parseLong(seconds)).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	private static JsonObject slot(JsonArray visits, String week, String date) {
		for (JsonElement element : visits) {
			JsonObject visit = element.getAsJsonObject();
			if (week.equals(text(visit, "week")) && date.equals(text(visit, "date"))) {
				return visit;
			}
		}
		return null;
	}

	static JsonObject find(JsonArray list, String key, String value) {
		for (JsonElement element : list) {
			if (value != null && value.equals(text(element.getAsJsonObject(), key))) {
				return element.getAsJsonObject();
			}
		}
		return null;
	}

	/** An id above every id in the records' lists: the top-level counter "nextId". */
	static int nextId(Records records) {
		JsonElement next = records.root.get("nextId");
		int id = next == null ? 5000 : next.getAsInt();
		records.root.addProperty("nextId", id + 1);
		return id;
	}

	static int number(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/** The list of that name, or an empty one if the records have none. */
	static JsonArray array(JsonObject owner, String name) {
		JsonArray list = owner.getAsJsonArray(name);
		return list == null ? new JsonArray() : list;
	}

	/** The list of that name, made in the records if they have none yet. */
	static JsonArray list(JsonObject owner, String name) {
		if (!owner.has(name)) {
			owner.add(name, new JsonArray());
		}
		return owner.getAsJsonArray(name);
	}
}
