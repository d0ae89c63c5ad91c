package backend;

import static backend.BackendServer.Call.ok;
import static backend.BackendServer.Call.reply;
import static backend.Records.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Map;

/** Main screen calls of the stand-in backend: the home index, the services, call-me, the me tab and the income summary. */
class HomeApi {

	/** errno of missing or wrong parameters, and of a call-me request from a doctor without a mobile number. */
	static final String BAD_PARAMS = "10004", NO_MOBILE = "10273";

	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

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
			PhoneApi.completeServiceList(reply);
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
		server.on("passport", "/app/getincome", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			LocalDate day;
			try {
				day = LocalDate.parse(call.param("date"), DAY);
			} catch (DateTimeParseException e) {
				return reply(BAD_PARAMS);
			}
			if (!"1".equals(call.param("type"))) {
				return reply(BAD_PARAMS);
			}
			JsonArray income = array(doctor, "income");
			JsonObject reply = ok();
			reply.addProperty("todayMoneyData", money(income, day, day));
			LocalDate month = day.withDayOfMonth(1);
			reply.addProperty("monthMoneyData", money(income, month, month.plusMonths(1).minusDays(1)));
			LocalDate last = month.minusMonths(1);
			reply.addProperty("preMonthCount", money(income, last, month.minusDays(1)));
			BigDecimal balance = sum(income, LocalDate.MIN, LocalDate.MAX)
					.subtract(sum(array(doctor, "withdrawals"), LocalDate.MIN, LocalDate.MAX));
			reply.addProperty("moneyBalance", balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
			// The curve: the asked day and the six before it, newest first.
			JsonArray mapData = new JsonArray();
			for (int i = 0; i < 7; i++) {
				LocalDate d = day.minusDays(i);
				JsonObject point = new JsonObject();
				point.addProperty("day", d.format(DAY));
				point.addProperty("income", sum(income, d, d));
				mapData.add(point);
			}
			reply.add("mapData", mapData);
			return reply;
		});
	}

	/** Sum of the "money" of the entries whose "day" (yyyyMMdd) lies in [from, to]. */
	private static BigDecimal sum(JsonArray entries, LocalDate from, LocalDate to) {
		BigDecimal total = BigDecimal.ZERO;
		for (JsonElement element : entries) {
			JsonObject entry = element.getAsJsonObject();
			LocalDate day = LocalDate.parse(text(entry, "day"), DAY);
			if (!day.isBefore(from) && !day.isAfter(to)) {
				total = total.add(new BigDecimal(text(entry, "money")));
			}
		}
		return total;
	}

	private static String money(JsonArray entries, LocalDate from, LocalDate to) {
		return sum(entries, from, to).setScale(2, RoundingMode.HALF_UP).toPlainString();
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
