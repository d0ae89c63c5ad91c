/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), an outside library no registry serves.
 * Written for this project; only the members the app uses.
 */
package com.lidroid.xutils.http;

/**
 * The outcome of a successful request: the reply body (send) or the written file (download).
 */
public class ResponseInfo<T> {

	/**
	 * Only the result is kept; xUtils' ResponseInfo also carries the reply's status code and
	 * headers.
	 */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
