/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), an outside library no registry serves.
 * Written for this project; only the members the app uses.
 */
package com.lidroid.xutils.exception;

/**
 * A failed request: exceptionCode is the HTTP status for an error reply, 0 for an I/O failure.
 */
public class HttpException extends Exception {

	private final int exceptionCode;

	public HttpException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause);
		this.exceptionCode = 0;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
