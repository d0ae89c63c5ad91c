/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), an outside library no registry serves.
 * Written for this project; only the members the app uses.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.HttpMultipartMode;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One running request, made by HttpUtils. The work runs over HttpURLConnection on a worker thread;
 * every callback runs on the main thread. cancel() stops a request that has not finished and
 * reports onCancelled instead of its result.
 */
public class HttpHandler<T> {

	private static final int PROGRESS_INTERVAL_MS = 100;

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		private final AtomicInteger count = new AtomicInteger();

		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "xutils-http-" + count.incrementAndGet());
			t.setDaemon(true);
			return t;
		}
	});

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final RequestCallBack<T> callBack;
	private final String method;
	private final String url;
	private final List<String[]> queryParams;
	private final Map<String, File> fileParams;
	private final File target;
	private final boolean autoResume;
	private final boolean autoRename;
	private final int timeout;

	private volatile boolean cancelled;
	private volatile boolean finished;
	private volatile HttpURLConnection connection;
	private long lastProgressTime;

	private HttpHandler(String method, String url, RequestParams params, File target, boolean autoResume,
			boolean autoRename, int timeout, RequestCallBack<T> callBack) {
		this.method = method;
		this.url = url;
		this.queryParams = params == null ? null : params.queryParamsSnapshot();
		this.fileParams = params == null ? null : params.fileParamsSnapshot();
		this.target = target;
		this.autoResume = autoResume;
		this.autoRename = autoRename;
		this.timeout = timeout;
		this.callBack = callBack;
	}

	/** Starts a request whose reply body is delivered as a String. */
	public static HttpHandler<String> startSend(HttpRequest.HttpMethod method, String url, RequestParams params,
			int timeout, RequestCallBack<String> callBack) {
		HttpHandler<String> handler = new HttpHandler<String>(method.name(), url, params, null, false, false,
				timeout, callBack);
		handler.start();
		return handler;
	}

	/**
	 * Starts a GET whose reply is written to target. autoResume asks for the missing tail of an
	 * existing file; autoRename renames the file to the name the server gives in
	 * Content-Disposition.
	 */
	public static HttpHandler<File> startDownload(String url, String target, boolean autoResume, boolean autoRename,
			int timeout, RequestCallBack<File> callBack) {
		HttpHandler<File> handler = new HttpHandler<File>("GET", url, null, new File(target), autoResume,
				autoRename, timeout, callBack);
		handler.start();
		return handler;
	}

	public void cancel() {
		if (finished || cancelled) {
			return;
		}
		cancelled = true;
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.onCancelled();
				}
			}
		});
	}

	private void start() {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				execute();
			}
		});
	}

	private void execute() {
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		HttpURLConnection conn = null;
		// Each request is tried once and no reply is cached; xUtils retries a failed request,
		// three times by default, and can serve a repeated GET from its reply cache, kept for a
		// minute by default.
		try {
			conn = (HttpURLConnection) new URL(buildUrl()).openConnection();
			connection = conn;
			if (cancelled) {
				return;
			}
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(method);
			conn.setInstanceFollowRedirects(true);
			long resumeFrom = 0;
			if (target != null && autoResume && target.isFile() && target.length() > 0) {
				resumeFrom = target.length();
				conn.setRequestProperty("Range", "bytes=" + resumeFrom + "-");
			}
			if ("POST".equals(method)) {
				writeBody(conn);
			}
			int code = conn.getResponseCode();
			if (code == 416 && resumeFrom > 0) {
				// The file already holds everything the server has.
				finish(target);
				return;
			}
			if (code >= 300) {
				String reason = conn.getResponseMessage();
				final String msg = reason != null ? reason : "HTTP " + code;
				fail(new HttpException(code, msg), msg);
				return;
			}
			if (target != null) {
				finish(readToFile(conn, code == 206 ? resumeFrom : 0));
			} else {
				finish(readToString(conn));
			}
		} catch (IOException e) {
			if (!cancelled) {
				fail(new HttpException(e), e.getMessage() != null ? e.getMessage() : e.toString());
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			finished = true;
		}
	}

	private String buildUrl() throws UnsupportedEncodingException {
		if (queryParams == null || queryParams.isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url);
		char separator = url.indexOf('?') >= 0 ? '&' : '?';
		for (String[] pair : queryParams) {
			sb.append(separator).append(URLEncoder.encode(pair[0], "UTF-8")).append('=');
			if (pair[1] != null) {
				sb.append(URLEncoder.encode(pair[1], "UTF-8"));
			}
			separator = '&';
		}
		return sb.toString();
	}

	/** Sends the file parameters as multipart/form-data, reporting upload progress. */
	private void writeBody(HttpURLConnection conn) throws IOException {
		if (fileParams == null || fileParams.isEmpty()) {
			conn.setFixedLengthStreamingMode(0);
			conn.setDoOutput(true);
			conn.getOutputStream().close();
			return;
		}
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		for (Map.Entry<String, File> entry : fileParams.entrySet()) {
			entity.addPart(entry.getKey(), new FileBody(entry.getValue(), "application/octet-stream"));
		}
		final long total = entity.getContentLength();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
		conn.setFixedLengthStreamingMode(total);
		OutputStream counting = new FilterOutputStream(conn.getOutputStream()) {
			private long sent;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				if (cancelled) {
					throw new IOException("cancelled");
				}
				out.write(b, off, len);
				sent += len;
				progress(total, sent, true);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				sent++;
				progress(total, sent, true);
			}
		};
		entity.writeTo(counting);
		counting.close();
	}

	private String readToString(HttpURLConnection conn) throws IOException {
		long total = conn.getContentLengthLong();
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			copy(in, body, total, 0);
		} finally {
			in.close();
		}
		return body.toString(charsetOf(conn.getContentType()));
	}

	private File readToFile(HttpURLConnection conn, long resumeFrom) throws IOException {
		long length = conn.getContentLengthLong();
		long total = length < 0 ? -1 : resumeFrom + length;
		File parent = target.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
			throw new IOException("cannot create " + parent);
		}
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(target, resumeFrom > 0);
		try {
			copy(in, out, total, resumeFrom);
		} finally {
			out.close();
			in.close();
		}
		if (autoRename) {
			String name = fileNameOf(conn.getHeaderField("Content-Disposition"));
			if (name != null && !name.equals(target.getName())) {
				File renamed = new File(parent, name);
				if (target.renameTo(renamed)) {
					return renamed;
				}
			}
		}
		return target;
	}

	/** Copies the reply, reporting progress; an unknown total is reported as the bytes read. */
	private void copy(InputStream in, OutputStream out, long total, long current) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			if (cancelled) {
				throw new IOException("cancelled");
			}
			out.write(buffer, 0, n);
			current += n;
			if (total > 0) {
				progress(total, current, false);
			}
		}
		if (total <= 0 && current > 0) {
			progress(current, current, false);
		}
	}

	private void progress(final long total, final long current, final boolean isUploading) {
		long now = SystemClock.uptimeMillis();
		if (current < total && now - lastProgressTime < PROGRESS_INTERVAL_MS) {
			return;
		}
		lastProgressTime = now;
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, isUploading);
			}
		});
	}

	private void finish(final Object result) {
		post(new Runnable() {
			@Override
			@SuppressWarnings("unchecked")
			public void run() {
				// The factories fix T: String for send, File for download.
				callBack.onSuccess(new ResponseInfo<T>((T) result));
			}
		});
	}

	private void fail(final HttpException error, final String msg) {
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, msg);
			}
		});
	}

	/** Runs an event on the main thread unless the request has been cancelled by then. */
	private void post(final Runnable event) {
		if (callBack == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled) {
					event.run();
				}
			}
		});
	}

	private static String charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.regionMatches(true, 0, "charset=", 0, 8)) {
					return part.substring(8).replace("\"", "").trim();
				}
			}
		}
		return "UTF-8";
	}

	private static String fileNameOf(String contentDisposition) {
		if (contentDisposition == null) {
			return null;
		}
		for (String part : contentDisposition.split(";")) {
			part = part.trim();
			if (part.regionMatches(true, 0, "filename=", 0, 9)) {
				String name = new File(part.substring(9).replace("\"", "").trim()).getName();
				return name.length() > 0 ? name : null;
			}
		}
		return null;
	}
}
