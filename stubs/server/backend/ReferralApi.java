package backend;

import static backend.BackendServer.Call.ok;
import static backend.BackendServer.Call.reply;
import static backend.BookingApi.array;
import static backend.BookingApi.find;
import static backend.BookingApi.list;
import static backend.BookingApi.number;
import static backend.Records.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/**
 * Booking order and referral calls of the stand-in backend: an order's detail, accepting a patient or marking a
 * missed visit, a follow-up booking, a patient's bookings, the doctor's bookable times, and referring a queued
 * patient to one of the recommended doctors (top-level "referralDoctors"). Order states (order_status): 1 queued,
 * 2 waiting for the visit, 3 missed, 4 done, 5 referred.
 */
class ReferralApi {

	/** errnos the app tells apart: a wrong visit time, a wrong period, a patient who already has an open order. */
	static final String WRONG_TIME = "12001", WRONG_PERIOD = "12002", OPEN_ORDER = "12003";
	static final int DOCTOR_PAGE = 10;
	private static final String[] STATUS = {"", "排队中", "待就诊", "已过号", "已完成", "已转诊"};
	private static final DateTimeFormatter MONTH_DAY = DateTimeFormatter.ofPattern("MM-dd");

	static void register(BackendServer server) {
		Records records = server.records;
		server.on("bespeak", "/app/bookingorderdetail", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonObject booking = find(array(doctor, "bookings"), "id", call.param("id"));
			if (booking == null) {
				return reply(BookingApi.BAD_PARAMS);
			}
			String status = text(booking, "order_status");
			boolean queued = "1".equals(status);
			JsonObject when = BookingApi.row(booking, queued ? "expect_visittime" : "visittime");
			JsonObject order = new JsonObject();
			String time = text(when, "datename");
			if (!"任意时间".equals(time)) {
				time += "(" + text(when, "weekname") + ")" + text(when, "timespanname");
			}
			order.addProperty("vt_or_evt", time);
			order.addProperty("order_status_name", STATUS[number(status)]);
			for (String key : new String[] {"fee", "ctime", "recouptype", "is_visited", "visit_times", "description",
					"expect_visittime", "timespan", "visittime"}) {
				order.addProperty(key, text(booking, key));
			}
			order.add("img", array(booking, "img").deepCopy());
			JsonObject patient = new JsonObject();
			patient.addProperty("name", text(booking, "patientname"));
			patient.addProperty("sex", text(booking, "sex"));
			patient.addProperty("age", text(booking, "age"));
			patient.addProperty("region", text(booking, "province") + " " + text(booking, "city"));
			JsonObject reply = ok();
			reply.add("orderDetail", order);
			reply.add("patientInfo", patient);
			reply.add("transferHistory", array(booking, "history").deepCopy());
			if (booking.has("comment")) {
				reply.add("comment", booking.get("comment").deepCopy());
			}
			return reply;
		});
		server.on("bespeak", "/app/handlepatient", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonObject booking = find(array(doctor, "bookings"), "id", call.param("id"));
			if (booking == null) {
				return reply(BookingApi.BAD_PARAMS);
			}
			if ("succ".equals(call.param("action")) && "1".equals(text(booking, "order_status"))) {
				long visittime = number(call.param("visittime"));
				if (visittime <= System.currentTimeMillis() / 1000 - 86400) {
					return reply(WRONG_TIME);
				}
				int span = number(call.param("timespan"));
				if (span < 1 || span > 3) {
					return reply(BookingApi.BAD_PARAMS);
				}
				booking.addProperty("order_status", "2");
				booking.addProperty("status", "1");
				booking.addProperty("visittime", String.valueOf(visittime));
				booking.addProperty("timespan", String.valueOf(span));
				history(booking, "接收患者", "");
				return ok();
			}
			if ("pass".equals(call.param("action")) && "2".equals(text(booking, "order_status"))) {
				booking.addProperty("order_status", "3");
				history(booking, "患者过号", "");
				return ok();
			}
			return reply(BookingApi.BAD_PARAMS);
		});
		server.on("bespeak", "/app/addvisit", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonArray bookings = list(doctor, "bookings");
			JsonObject from = find(bookings, "id", call.param("orderid"));
			if (from == null) {
				return reply(BookingApi.BAD_PARAMS);
			}
			for (JsonElement element : bookings) {
				JsonObject other = element.getAsJsonObject();
				String status = text(other, "order_status");
				if (other != from && text(from, "patient_id").equals(text(other, "patient_id"))
						&& ("1".equals(status) || "2".equals(status))) {
					return reply(OPEN_ORDER);
				}
			}
			long time = number(call.param("time"));
			if (time <= System.currentTimeMillis() / 1000 - 86400) {
				return reply(WRONG_TIME);
			}
			int span = number(call.param("date"));
			if (span < 1 || span > 3) {
				return reply(WRONG_PERIOD);
			}
			JsonObject again = from.deepCopy();
			again.remove("history");
			again.remove("comment");
			String id = String.valueOf(BookingApi.nextId(records));
			again.addProperty("id", id);
			again.addProperty("order_status", "2");
			again.addProperty("status", "1");
			again.addProperty("is_visited", "2");
			again.addProperty("visit_times", String.valueOf(number(text(from, "visit_times")) + 1));
			again.addProperty("visittime", String.valueOf(time));
			again.addProperty("timespan", String.valueOf(span));
			again.addProperty("expect_visittime", "0");
			again.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
			again.addProperty("visitagain", "");
			bookings.add(again);
			// A follow-up is being booked from that order: its button is no longer offered.
			from.addProperty("visitagain", "0");
			JsonObject reply = ok();
			reply.addProperty("id", id);
			return reply;
		});
		server.on("bespeak", "/app/getpatientbooking", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonArray result = new JsonArray();
			for (JsonElement element : array(doctor, "bookings")) {
				JsonObject booking = element.getAsJsonObject();
				if (!call.param("patientid").equals(text(booking, "patient_id"))) {
					continue;
				}
				boolean queued = "1".equals(text(booking, "order_status"));
				JsonObject when = BookingApi.row(booking, queued ? "expect_visittime" : "visittime");
				JsonObject row = new JsonObject();
				for (String key : new String[] {"id", "uid", "patient_id", "doctoruid", "order_status", "description",
						"recouptype", "visittime", "expect_visittime", "timespan", "is_visited", "ctime", "fee",
						"visit_times", "patientname", "sex", "age"}) {
					row.addProperty(key, text(booking, key));
				}
				String time = text(when, "datename");
				if (!"任意时间".equals(time)) {
					time += "(" + text(when, "weekname") + ")" + text(when, "timespanname");
				}
				row.addProperty("seeagain_evt", time);
				row.addProperty("province_city", text(booking, "province") + " " + text(booking, "city"));
				result.add(row);
			}
			JsonObject reply = ok();
			reply.addProperty("total", String.valueOf(result.size()));
			reply.add("result", result);
			return reply;
		});
		server.on("passport", "/app/getvisittime", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			// The doctor's clinic slots over the coming week, from tomorrow.
			JsonArray info = new JsonArray();
			LocalDate tomorrow = LocalDate.now().plusDays(1);
			for (int d = 0; d < 7; d++) {
				LocalDate day = tomorrow.plusDays(d);
				for (int span = 1; span <= 3; span++) {
					for (JsonElement element : array(doctor, "visits")) {
						JsonObject visit = element.getAsJsonObject();
						if (number(text(visit, "week")) == day.getDayOfWeek().getValue()
								&& number(text(visit, "date")) == span) {
							JsonObject slot = new JsonObject();
							slot.addProperty("date", day.format(MONTH_DAY));
							slot.addProperty("week", BookingApi.WEEK[day.getDayOfWeek().getValue() - 1]);
							slot.addProperty("time", String.valueOf(span));
							slot.addProperty("timestamp", String.valueOf(day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond()));
							slot.addProperty("chooseType", "2");
							info.add(slot);
						}
					}
				}
			}
			JsonObject reply = ok();
			reply.add("info", info);
			return reply;
		});
		server.on("bespeak", "/app/getbookingdoctor", call -> {
			if (call.doctor() == null) {
				return reply(AccountApi.NO_SESSION);
			}
			int page = number(call.param("page"));
			if (page < 1) {
				return reply(BookingApi.BAD_PARAMS);
			}
			JsonArray doctors = array(records.root, "referralDoctors");
			JsonArray rows = new JsonArray();
			for (int i = (page - 1) * DOCTOR_PAGE; i < Math.min(doctors.size(), page * DOCTOR_PAGE); i++) {
				JsonObject other = doctors.get(i).getAsJsonObject();
				JsonObject row = new JsonObject();
				for (String key : new String[] {"uid", "frontend_nickname", "position", "hospital_name", "cid_name",
						"goodable", "default_avatar"}) {
					row.addProperty(key, text(other, key));
				}
				rows.add(row);
			}
			JsonObject reply = ok();
			reply.add("doctorList", rows);
			return reply;
		});
		server.on("passport", "/app/getdoctorintro", call -> {
			if (call.doctor() == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonObject other = find(array(records.root, "referralDoctors"), "uid", call.param("doctorid"));
			if (other == null) {
				return reply(BookingApi.BAD_PARAMS);
			}
			JsonObject info = new JsonObject();
			info.addProperty("zname", text(other, "frontend_nickname"));
			info.addProperty("hospital", text(other, "hospital_name"));
			for (String key : new String[] {"cid_name", "goodable", "introduce"}) {
				info.addProperty(key, text(other, key));
			}
			JsonObject reply = ok();
			reply.add("doctorinfo", info);
			reply.add("expertTime", BookingApi.visitList(records, other));
			return reply;
		});
		server.on("bespeak", "/app/setreferral", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonObject booking = find(array(doctor, "bookings"), "id", call.param("orderId"));
			JsonObject to = find(array(records.root, "referralDoctors"), "uid", call.param("doctoruid"));
			if (booking == null || to == null || !"1".equals(text(booking, "order_status"))
					|| call.param("remark").length() > 200) {
				return reply(BookingApi.BAD_PARAMS);
			}
			booking.addProperty("order_status", "5");
			booking.addProperty("status", "1");
			booking.addProperty("referredTo", text(to, "uid"));
			history(booking, "转诊给" + text(to, "frontend_nickname"), call.param("remark"));
			return ok();
		});
	}

	private static void history(JsonObject booking, String title, String remark) {
		JsonObject entry = new JsonObject();
		entry.addProperty("optime", String.valueOf(System.currentTimeMillis() / 1000));
		entry.addProperty("title", title);
		entry.addProperty("remark", remark);
		list(booking, "history").add(entry);
	}
}
