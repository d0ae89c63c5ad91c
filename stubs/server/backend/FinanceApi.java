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
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

/**
 * Income and withdrawal calls of the stand-in backend: the income summary and history (getincome types 1 and 2),
 * the day and month detail, the withdrawal records, and the lists the payee form picks from (bank types,
 * provinces and their cities). Every amount is summed from the doctor's "income" entries (day yyyyMMdd, kind,
 * money, and time/orderNum or time/remark) and "withdrawals" (day, money, tax).
 */
class FinanceApi {

	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd"),
			MONTH = DateTimeFormatter.ofPattern("yyyyMM"), SHOWN_MONTH = DateTimeFormatter.ofPattern("yyyy-MM");

	/** The kinds of answer income, in the order of the day detail's answer table. */
	private static final String[] ANSWERS = {"answer", "firstAnswer", "acceptAnswer", "chase", "error"};

	static void register(BackendServer server) {
		Records records = server.records;
		server.on("passport", "/app/getincome", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonArray income = array(doctor, "income");
			if ("1".equals(call.param("type"))) {
				LocalDate day = date(call.param("date"), DAY);
				if (day == null) {
					return reply(HomeApi.BAD_PARAMS);
				}
				JsonObject reply = ok();
				reply.addProperty("todayMoneyData", money(sum(income, day, day, null)));
				LocalDate month = day.withDayOfMonth(1);
				reply.addProperty("monthMoneyData", money(sum(income, month, month.plusMonths(1).minusDays(1), null)));
				reply.addProperty("preMonthCount", money(sum(income, month.minusMonths(1), month.minusDays(1), null)));
				reply.addProperty("moneyBalance", money(sum(income, LocalDate.MIN, LocalDate.MAX, null)
						.subtract(sum(array(doctor, "withdrawals"), LocalDate.MIN, LocalDate.MAX, null))));
				// The curve: the asked day and the six before it, newest first.
				JsonArray mapData = new JsonArray();
				for (int i = 0; i < 7; i++) {
					LocalDate d = day.minusDays(i);
					JsonObject point = new JsonObject();
					point.addProperty("day", d.format(DAY));
					point.addProperty("income", sum(income, d, d, null));
					mapData.add(point);
				}
				reply.add("mapData", mapData);
				return reply;
			}
			if ("2".equals(call.param("type"))) {
				int year;
				try {
					year = Integer.parseInt(call.param("date"));
				} catch (NumberFormatException e) {
					return reply(HomeApi.BAD_PARAMS);
				}
				// The years the doctor has been registered, this year first.
				JsonArray years = new JsonArray();
				for (int y = LocalDate.now().getYear(); y >= LocalDate.parse(text(doctor, "regdate")).getYear(); y--) {
					years.add(String.valueOf(y));
				}
				// That year's months with income, newest first.
				JsonArray months = new JsonArray();
				for (int m = 12; m >= 1; m--) {
					YearMonth month = YearMonth.of(year, m);
					if (!entries(income, month.atDay(1), month.atEndOfMonth(), null).isEmpty()) {
						JsonObject row = new JsonObject();
						row.addProperty("date", month.format(SHOWN_MONTH));
						row.addProperty("day", month.format(MONTH));
						row.addProperty("income", money(sum(income, month.atDay(1), month.atEndOfMonth(), null)));
						months.add(row);
					}
				}
				JsonObject reply = ok();
				reply.add("historyList", years);
				reply.add("moneyData", months);
				return reply;
			}
			return reply(HomeApi.BAD_PARAMS);
		});
		server.on("wallet", "/app/getdaydetail", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			// No day asks for today's.
			LocalDate day = call.param("day").isEmpty() ? LocalDate.now() : date(call.param("day"), DAY);
			if (day == null) {
				return reply(HomeApi.BAD_PARAMS);
			}
			JsonArray income = array(doctor, "income");
			JsonObject detail = new JsonObject();
			detail.addProperty("money", money(sum(income, day, day, null)));
			JsonObject iask = new JsonObject();
			iask.addProperty("money", money(sum(income, day, day, ANSWERS)));
			iask.addProperty("doctorLevel", text(doctor.getAsJsonObject("userInfo"), "doctorlevel"));
			JsonObject answers = new JsonObject();
			for (String kind : ANSWERS) {
				List<JsonObject> done = entries(income, day, day, new String[] {kind});
				if (!done.isEmpty()) {
					// An answer adds its fee; a deleted one takes it back (a negative amount).
					int added = 0;
					for (JsonObject entry : done) {
						added += new BigDecimal(text(entry, "money")).signum() >= 0 ? 1 : 0;
					}
					JsonObject row = new JsonObject();
					row.addProperty("addNum", String.valueOf(added));
					row.addProperty("delNum", String.valueOf(done.size() - added));
					row.addProperty("money", money(sum(income, day, day, new String[] {kind})));
					answers.add(kind, row);
				}
			}
			iask.add("list", answers);
			detail.add("iask", iask);
			for (String kind : new String[] {"online", "chat", "bespeak"}) {
				detail.add(kind, section(income, day, kind, "orderNum"));
			}
			for (String kind : new String[] {"award", "punish"}) {
				detail.add(kind, section(income, day, kind, "remark"));
			}
			JsonObject reply = ok();
			reply.addProperty("userType", text(doctor, "usertype"));
			reply.add("dayDetail", detail);
			return reply;
		});
		server.on("wallet", "/app/getmonthdetail", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			YearMonth month;
			try {
				month = YearMonth.parse(call.param("month"), MONTH);
			} catch (DateTimeParseException e) {
				return reply(HomeApi.BAD_PARAMS);
			}
			JsonArray income = array(doctor, "income");
			LocalDate first = month.atDay(1), last = month.atEndOfMonth();
			JsonObject totals = new JsonObject();
			totals.addProperty("iaskIncome", money(sum(income, first, last, ANSWERS)));
			for (String kind : new String[] {"chat", "online", "award", "punish", "bespeak"}) {
				totals.addProperty(kind + "Income", money(sum(income, first, last, new String[] {kind})));
			}
			// The days with income, newest first.
			JsonArray days = new JsonArray();
			for (LocalDate day = last; !day.isBefore(first); day = day.minusDays(1)) {
				if (!entries(income, day, day, null).isEmpty()) {
					JsonObject row = new JsonObject();
					row.addProperty("day", day.toString());
					row.addProperty("income", money(sum(income, day, day, null)));
					days.add(row);
				}
			}
			JsonObject detail = new JsonObject();
			detail.addProperty("totalMoney", money(sum(income, first, last, null)));
			detail.add("totalList", totals);
			detail.add("dayList", days);
			JsonObject reply = ok();
			reply.add("dayDetail", detail);
			return reply;
		});
		server.on("wallet", "/app/expenditurelist", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			List<JsonObject> withdrawals = entries(array(doctor, "withdrawals"), LocalDate.MIN, LocalDate.MAX, null);
			withdrawals.sort(Comparator.comparing((JsonObject w) -> text(w, "day")).reversed());
			TreeSet<String> years = new TreeSet<String>(Comparator.reverseOrder());
			for (JsonObject withdrawal : withdrawals) {
				years.add(text(withdrawal, "day").substring(0, 4));
			}
			// No year asks for the latest year with withdrawals.
			String year = call.param("year").isEmpty() && !years.isEmpty() ? years.first() : call.param("year");
			JsonArray expend = new JsonArray();
			for (JsonObject withdrawal : withdrawals) {
				if (text(withdrawal, "day").startsWith(year)) {
					BigDecimal amount = new BigDecimal(text(withdrawal, "money"));
					BigDecimal tax = new BigDecimal(text(withdrawal, "tax"));
					JsonObject row = new JsonObject();
					row.addProperty("date", LocalDate.parse(text(withdrawal, "day"), DAY).toString());
					row.addProperty("money", money(amount));
					row.addProperty("tax", money(tax));
					row.addProperty("solid_money", money(amount.subtract(tax)));
					expend.add(row);
				}
			}
			JsonArray yearList = new JsonArray();
			for (String y : years) {
				yearList.add(y);
			}
			JsonObject data = new JsonObject();
			data.add("years", yearList);
			data.add("expend", expend);
			JsonObject reply = ok();
			reply.add("listData", data);
			return reply;
		});
		server.on("passport", "/app/getbanktype", call -> {
			JsonObject reply = ok();
			reply.add("bankType", array(records.root, "bankTypes").deepCopy());
			return reply;
		});
		server.on("passport", "/app/getprovincecity", call -> {
			JsonObject reply = ok();
			reply.add("result", array(records.root, "provinces").deepCopy());
			return reply;
		});
	}

	/** One section of the day detail: its total and its entries (time, the given key, money). */
	private static JsonObject section(JsonArray income, LocalDate day, String kind, String key) {
		JsonArray list = new JsonArray();
		for (JsonObject entry : entries(income, day, day, new String[] {kind})) {
			JsonObject row = new JsonObject();
			row.addProperty("time", text(entry, "time"));
			row.addProperty(key, text(entry, key));
			row.addProperty("money", money(new BigDecimal(text(entry, "money"))));
			list.add(row);
		}
		JsonObject section = new JsonObject();
		section.addProperty("money", money(sum(income, day, day, new String[] {kind})));
		section.add("list", list);
		return section;
	}

	/** The entries whose "day" (yyyyMMdd) lies in [from, to] and, when kinds is given, whose "kind" is one of them. */
	private static List<JsonObject> entries(JsonArray all, LocalDate from, LocalDate to, String[] kinds) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement element : all) {
			JsonObject entry = element.getAsJsonObject();
			LocalDate day = LocalDate.parse(text(entry, "day"), DAY);
			if (!day.isBefore(from) && !day.isAfter(to) && (kinds == null || List.of(kinds).contains(text(entry, "kind")))) {
				found.add(entry);
			}
		}
		return found;
	}

	private static BigDecimal sum(JsonArray all, LocalDate from, LocalDate to, String[] kinds) {
		BigDecimal total = BigDecimal.ZERO;
		for (JsonObject entry : entries(all, from, to, kinds)) {
			total = total.add(new BigDecimal(text(entry, "money")));
		}
		return total;
	}

	private static String money(BigDecimal amount) {
		return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static LocalDate date(String text, DateTimeFormatter format) {
		try {
			return LocalDate.parse(text, format);
		} catch (DateTimeParseException e) {
			return null;
		}
	}

	/** The list of that name, or an empty one if the records have none. */
	private static JsonArray array(JsonObject owner, String name) {
		JsonArray list = owner.getAsJsonArray(name);
		return list == null ? new JsonArray() : list;
	}
}
