/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), an outside library no registry serves.
 * Written for this project; only the members the app uses.
 */
package com.lidroid.xutils.http.client;

/**
 * Holds the request method names HttpUtils.send accepts.
 */
public class HttpRequest {

	private HttpRequest() {
	}

	public enum HttpMethod {
		/**
		 * Only GET and POST exist here; xUtils' HttpMethod also lists PUT, DELETE, HEAD and
		 * others.
		 */
		GET, POST
	}
}
