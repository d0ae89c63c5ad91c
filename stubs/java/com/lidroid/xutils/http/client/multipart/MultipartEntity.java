/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), an outside library no registry serves.
 * Written for this project; only the members the app uses.
 */
package com.lidroid.xutils.http.client.multipart;

import com.lidroid.xutils.http.client.multipart.content.ContentBody;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * A multipart/form-data request body built from named parts. It is an Apache HttpEntity, so it
 * can be handed to HttpPost.setEntity; HttpUtils.send writes it to an HttpURLConnection.
 * Subclasses may override writeTo to watch the bytes going out.
 */
public class MultipartEntity implements HttpEntity {

	private static final String BOUNDARY_CHARS =
			"-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final byte[] CRLF = { '\r', '\n' };

	private final String boundary;
	private final List<String> names = new ArrayList<String>();
	private final List<ContentBody> bodies = new ArrayList<ContentBody>();

	/** Only the browser-compatible form exists (see HttpMultipartMode), so mode selects nothing. */
	public MultipartEntity(HttpMultipartMode mode) {
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 32; i++) {
			sb.append(BOUNDARY_CHARS.charAt(random.nextInt(BOUNDARY_CHARS.length())));
		}
		this.boundary = sb.toString();
	}

	public void addPart(String name, ContentBody body) {
		names.add(name);
		bodies.add(body);
	}

	/** Total bytes writeTo writes, or -1 when a part does not know its length. */
	@Override
	public long getContentLength() {
		long total = 0;
		for (int i = 0; i < bodies.size(); i++) {
			long length = bodies.get(i).getContentLength();
			if (length < 0) {
				return -1;
			}
			total += partHead(i).length + length + CRLF.length;
		}
		return total + closing().length;
	}

	@Override
	public Header getContentType() {
		return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
	}

	@Override
	public Header getContentEncoding() {
		return null;
	}

	@Override
	public boolean isRepeatable() {
		return getContentLength() >= 0;
	}

	@Override
	public boolean isChunked() {
		return getContentLength() < 0;
	}

	@Override
	public boolean isStreaming() {
		return false;
	}

	/**
	 * Buffers the whole body and returns it; xUtils' MultipartEntity, like httpmime's, throws
	 * UnsupportedOperationException from getContent instead.
	 */
	@Override
	public InputStream getContent() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeTo(out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	/**
	 * Reports no progress itself; xUtils' MultipartEntity counts the bytes written here and passes
	 * them to the handler given to setCallBackInfo.
	 */
	@Override
	public void writeTo(OutputStream out) throws IOException {
		for (int i = 0; i < bodies.size(); i++) {
			out.write(partHead(i));
			bodies.get(i).writeTo(out);
			out.write(CRLF);
		}
		out.write(closing());
		out.flush();
	}

	@Override
	@Deprecated
	public void consumeContent() throws IOException {
		// Nothing is held open between writes.
	}

	/** "--boundary", Content-Disposition, Content-Type for files, blank line. */
	private byte[] partHead(int index) {
		ContentBody body = bodies.get(index);
		StringBuilder sb = new StringBuilder();
		sb.append("--").append(boundary).append("\r\n");
		sb.append("Content-Disposition: form-data; name=\"").append(names.get(index)).append('"');
		if (body.getFilename() != null) {
			sb.append("; filename=\"").append(body.getFilename()).append('"');
			sb.append("\r\nContent-Type: ").append(body.getMimeType());
		}
		sb.append("\r\n\r\n");
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	private byte[] closing() {
		return ("--" + boundary + "--\r\n").getBytes(StandardCharsets.US_ASCII);
	}
}
