/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), an outside library no registry serves.
 * Written for this project; only the members the app uses.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

/**
 * Sends requests and downloads files over HttpURLConnection on worker threads; the callbacks run
 * on the main thread (see HttpHandler).
 */
public class HttpUtils {

	private int timeout = 15 * 1000;

	public HttpUtils() {
	}

	/** Connect and read timeout in milliseconds for later requests. */
	public void configTimeout(int timeout) {
		// The value also becomes the read timeout here, and nothing is returned; xUtils'
		// configTimeout sets only the connect timeout and returns the HttpUtils for chaining.
		this.timeout = timeout;
	}

	/**
	 * Query parameters go on the URL; file parameters make a multipart/form-data POST body. The
	 * reply body is delivered as a String.
	 */
	public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<String> callBack) {
		return HttpHandler.startSend(method, url, params, timeout, callBack);
	}

	/** Downloads url into the file target (parent directories are made), replacing it. */
	public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
		return HttpHandler.startDownload(url, target, false, false, timeout, callBack);
	}

	/**
	 * autoResume continues an existing partial file with a Range request; autoRename takes the
	 * file name from the reply's Content-Disposition.
	 */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callBack) {
		return HttpHandler.startDownload(url, target, autoResume, autoRename, timeout, callBack);
	}
}
