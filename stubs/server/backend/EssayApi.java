package backend;

import static backend.BackendServer.Call.ok;
import static backend.BackendServer.Call.reply;
import static backend.Records.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Essay calls of the stand-in backend: the doctor's published essays (records key "essays", per doctor: id,
 * title, content, time in unix seconds, views, likenum), one essay, publishing, editing and sharing one; and the
 * web pages WapActivity shows: each essay's page, and the pages of the records' "pages" (by path on the wap host:
 * a "toptitle" for the title bar, or an "article_title" and "introduction" for a shared article, and a "body").
 */
class EssayApi {

	/** errno of missing or wrong parameters, and of publishing an essay already in the list. */
	static final String BAD_PARAMS = "10004", ALREADY_LISTED = "12026";

	static final String ARTICLE_URL = "http://wap.dev.doctorapp.example/article?id=";

	static void register(BackendServer server) {
		JsonObject pages = server.records.root.getAsJsonObject("pages");
		if (pages != null) {
			for (String path : pages.keySet()) {
				server.on("wap", path, call -> page(pages.getAsJsonObject(path)));
			}
		}
		server.on("wap", "/article", call -> {
			// An essay's page is public: it is found among all doctors' essays.
			for (JsonElement doctor : server.records.doctors()) {
				JsonObject essay = essay(doctor.getAsJsonObject(), call.param("id"));
				if (essay != null) {
					JsonObject page = new JsonObject();
					page.addProperty("article_title", text(essay, "title"));
					String content = text(essay, "content").replace("\\n", "\n");
					page.addProperty("introduction", content.length() > 40 ? content.substring(0, 40) : content);
					page.addProperty("body", content);
					return page(page);
				}
			}
			return page(new JsonObject());
		});
		server.on("passport", "/app/getarticles", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			int page, pageSize;
			try {
				page = Integer.parseInt(call.param("page"));
				pageSize = Integer.parseInt(call.param("pageSize"));
			} catch (NumberFormatException e) {
				return reply(BAD_PARAMS);
			}
			if (page < 1 || pageSize < 1) {
				return reply(BAD_PARAMS);
			}
			// Newest first: the records keep essays in the order they were published.
			JsonArray essays = essays(doctor);
			JsonArray rows = new JsonArray();
			for (int i = essays.size() - 1 - (page - 1) * pageSize; i >= 0 && rows.size() < pageSize; i--) {
				JsonObject essay = essays.get(i).getAsJsonObject();
				JsonObject row = new JsonObject();
				for (String key : new String[] {"id", "title", "time", "views", "likenum"}) {
					row.addProperty(key, text(essay, key));
				}
				row.addProperty("article_url", ARTICLE_URL + text(essay, "id"));
				rows.add(row);
			}
			JsonObject reply = ok();
			reply.add("article", rows);
			return reply;
		});
		server.on("passport", "/app/getarticle", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonObject essay = essay(doctor, call.param("id"));
			if (essay == null) {
				return reply(BAD_PARAMS);
			}
			JsonObject article = new JsonObject();
			for (String key : new String[] {"title", "content", "time", "views", "likenum"}) {
				article.addProperty(key, text(essay, key));
			}
			article.addProperty("article_url", ARTICLE_URL + text(essay, "id"));
			JsonObject reply = ok();
			reply.add("article", article);
			return reply;
		});
		server.on("passport", "/app/addarticle", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			String title = call.param("title"), content = call.param("content");
			if (title.isEmpty() || content.isEmpty()) {
				return reply(BAD_PARAMS);
			}
			for (JsonElement element : essays(doctor)) {
				JsonObject other = element.getAsJsonObject();
				if (title.equals(text(other, "title")) && content.equals(text(other, "content"))) {
					return reply(ALREADY_LISTED);
				}
			}
			int id = 0;
			for (JsonElement each : server.records.doctors()) {
				for (JsonElement element : essays(each.getAsJsonObject())) {
					id = Math.max(id, Integer.parseInt(text(element.getAsJsonObject(), "id")));
				}
			}
			JsonObject essay = new JsonObject();
			essay.addProperty("id", String.valueOf(id + 1));
			essay.addProperty("title", title);
			essay.addProperty("content", content);
			essay.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
			essay.addProperty("views", "0");
			essay.addProperty("likenum", "0");
			if (!doctor.has("essays")) {
				doctor.add("essays", new JsonArray());
			}
			doctor.getAsJsonArray("essays").add(essay);
			return ok();
		});
		server.on("passport", "/app/editorarticle", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			JsonObject essay = essay(doctor, call.param("id"));
			String title = call.param("title"), content = call.param("content");
			if (essay == null || title.isEmpty() || content.isEmpty()) {
				return reply(BAD_PARAMS);
			}
			essay.addProperty("title", title);
			essay.addProperty("content", content);
			return ok();
		});
		server.on("passport", "/app/sharearticle", call -> {
			JsonObject doctor = call.doctor();
			if (doctor == null) {
				return reply(AccountApi.NO_SESSION);
			}
			// An essay of the doctor's by id, or else any page given by its url.
			String id = call.param("id"), url = call.param("url");
			JsonObject essay = id.isEmpty() ? null : essay(doctor, id);
			if ((id.isEmpty() ? url.isEmpty() : essay == null) || call.param("uid").isEmpty()) {
				return reply(BAD_PARAMS);
			}
			JsonObject share = new JsonObject();
			share.addProperty("uid", call.param("uid"));
			share.addProperty("url", essay == null ? url : ARTICLE_URL + id);
			share.addProperty("title", essay == null ? call.param("title") : text(essay, "title"));
			share.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
			if (!doctor.has("essayShares")) {
				doctor.add("essayShares", new JsonArray());
			}
			doctor.getAsJsonArray("essayShares").add(share);
			return ok();
		});
	}

	/** An HTML page with the elements the app's script reads by id (toptitle, article_title, introduction). */
	private static String page(JsonObject page) {
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"GBK\"></head><body>");
		for (String id : new String[] {"toptitle", "article_title", "introduction"}) {
			if (page.has(id)) {
				html.append("<h1 id=\"").append(id).append("\">").append(escape(text(page, id))).append("</h1>");
			}
		}
		String body = page.has("body") ? text(page, "body") : "";
		for (String line : body.split("\n")) {
			html.append("<p>").append(escape(line)).append("</p>");
		}
		return html.append("</body></html>").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The doctor's essays, or an empty list if the records have none. */
	static JsonArray essays(JsonObject doctor) {
		JsonArray list = doctor.getAsJsonArray("essays");
		return list == null ? new JsonArray() : list;
	}

	static JsonObject essay(JsonObject doctor, String id) {
		for (JsonElement element : essays(doctor)) {
			if (id.equals(text(element.getAsJsonObject(), "id"))) {
				return element.getAsJsonObject();
			}
		}
		return null;
	}
}
