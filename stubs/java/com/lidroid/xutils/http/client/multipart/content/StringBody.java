/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), an outside library no registry serves.
 * Written for this project; only the members the app uses.
 */
package com.lidroid.xutils.http.client.multipart.content;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * A text form field, sent as UTF-8.
 */
public class StringBody implements ContentBody {

	private static final String CHARSET = "UTF-8";

	private final byte[] content;

	public StringBody(String text) throws UnsupportedEncodingException {
		if (text == null) {
			throw new IllegalArgumentException("Text may not be null");
		}
		this.content = text.getBytes(CHARSET);
	}

	@Override
	public String getFilename() {
		return null;
	}

	@Override
	public String getMimeType() {
		return "text/plain";
	}

	@Override
	public String getCharset() {
		return CHARSET;
	}

	@Override
	public long getContentLength() {
		return content.length;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		out.write(content);
		out.flush();
	}
}
