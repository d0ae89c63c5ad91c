/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), an outside library no registry serves.
 * Written for this project; only the members the app uses.
 */
package com.lidroid.xutils.http.client.multipart.content;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The body of one part of a MultipartEntity.
 */
public interface ContentBody {

	/** File name for the Content-Disposition header, or null for a plain form field. */
	String getFilename();

	String getMimeType();

	/** Charset of a text body, or null. */
	String getCharset();

	long getContentLength();

	void writeTo(OutputStream out) throws IOException;
}
