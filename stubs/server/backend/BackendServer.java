/*
 * Runs an HTTP server on a free loopback port whose handlers, registered by the Api classes
 * through on(host, path), answer from one shared Records object. pointJvmAt sets the JVM proxy
 * properties so the app's plain HTTP requests arrive here, and stop clears them. Each request is
 * routed by its Host header, or else the URI host, with the port and the common domain suffix
 * removed and the path appended; an unknown route gets 404. Query and non-multipart form
 * parameters are merged into one map, and handlers run one at a time under a lock on the records;
 * a thrown exception becomes a 500.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's HTTP backend (the hosts *.dev.doctorapp.example named in common.HttpUrlComm). It keeps
 * its records in memory, loaded from a JSON text (records.json beside this file by default); every reply is
 * computed from them, and writes change them. The app's URLs stay as written: {@link #pointJvmAt()} sets the
 * JVM's proxy settings so that all plain HTTP of the app reaches this server, which routes on host and path.
 */
public class BackendServer {

	/** One call the app makes: a reply computed from the records. */
	public interface Api {
		/** A JsonObject is sent as JSON; a byte[] as a file (an image, a package); a String as an HTML page. */
		Object answer(Call call) throws Exception;
	}

	public final Records records;
	private final HttpServer http;
	private final Map<String, Api> apis = new ConcurrentHashMap<String, Api>();

	private BackendServer(Records records) throws IOException {
		this.records = records;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		AccountApi.register(this);
		HomeApi.register(this);
		ProfileApi.register(this);
		SettingsApi.register(this);
		FinanceApi.register(this);
		PatientApi.register(this);
		PhoneApi.register(this);
		SyncApi.register(this);
		ChatApi.register(this);
		EssayApi.register(this);
		BookingApi.register(this);
		ReferralApi.register(this);
		AskApi.register(this);
	}

	/** Starts a server over the given records (JSON text). */
	public static BackendServer start(String recordsJson) throws IOException {
		BackendServer server = new BackendServer(new Records(JsonParser.parseString(recordsJson).getAsJsonObject()));
		server.http.start();
		return server;
	}

	/** Starts a server over records.json. */
	public static BackendServer start() throws IOException {
		InputStream in = BackendServer.class.getResourceAsStream("records.json");
		JsonElement json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		BackendServer server = new BackendServer(new Records(json.getAsJsonObject()));
		server.http.start();
		return server;
	}

	/** Points the JVM's HTTP proxy settings at this server, so the app's requests come here. */
	public BackendServer pointJvmAt() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		return this;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		http.stop(0);
	}

	/** Serves a path of one host, e.g. on("passport", "/app/login", api). */
	public void on(String host, String path, Api api) {
		apis.put(host + path, api);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String host = exchange.getRequestHeaders().getFirst("Host");
			if (host == null) {
				host = exchange.getRequestURI().getHost();
			}
			host = host.replaceAll(":\\d+$", "").replace(".dev.doctorapp.example", "");
			String path = exchange.getRequestURI().getPath();
			Api api = apis.get(host + path);
			if (api == null) {
				send(exchange, 404, "text/plain", ("no such call: " + host + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			parse(exchange.getRequestURI().getRawQuery(), params);
			byte[] body = readAll(exchange.getRequestBody());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type == null || !type.startsWith("multipart/")) {
				parse(new String(body, StandardCharsets.UTF_8), params);
			}
			Object reply;
			synchronized (records) {
				reply = api.answer(new Call(this, host + path, params, type, body));
			}
			if (reply instanceof byte[]) {
				send(exchange, 200, "application/octet-stream", (byte[]) reply);
			} else if (reply instanceof String) {
				send(exchange, 200, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void parse(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** What a handler sees of one request. */
	public static class Call {
		public final BackendServer server;
		public final String route;
		public final Map<String, String> params;
		/** The request body as sent, and its Content-Type (a multipart body is not parsed into params). */
		public final String contentType;
		public final byte[] body;

		Call(BackendServer server, String route, Map<String, String> params, String contentType, byte[] body) {
			this.server = server;
			this.route = route;
			this.params = params;
			this.contentType = contentType;
			this.body = body;
		}

		public String param(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}

		/** The doctor whose session the request's saltkey names, or null. */
		public JsonObject doctor() {
			return server.records.doctorOfSession(param("saltkey"));
		}

		public static JsonObject ok() {
			return reply("0");
		}

		/** A reply with the given errno and its text. */
		public static JsonObject reply(String errno) {
			JsonObject reply = new JsonObject();
			reply.addProperty("errno", errno);
			reply.addProperty("errmsg", "0".equals(errno) ? "" : "errno " + errno);
			return reply;
		}
	}
}
