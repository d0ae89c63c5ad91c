/*
 * Builds GET URLs from a parameter map and computes MD5 hex digests, the latter also used by Token
 * for request signatures.
 */
package cn.com.fh21.doctor.utils;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * String helpers for request URLs.
 */
public class FeiHuaStringUtils {

	/**
	 * Appends the params to the URL as a query: url?k1=v1&k2=v2 (after '&' if the URL already has
	 * a query), keys and values URL-encoded as UTF-8, a null value as "". No params: the URL as
	 * it is.
	 */
	public static String paramsSplicling(String url, Map<String, String> params) {
		if (params == null || params.isEmpty()) {
			return url;
		}
		StringBuilder query = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Pairs are joined in the map's own iteration order, so a HashMap gives no fixed
				// order. For example, url "a/b?x=1" with q="a b" yields "a/b?x=1&q=a+b", since
				// URLEncoder writes spaces as '+'.
				if (query.length() > 0) {
					query.append('&');
				}
				String value = entry.getValue() == null ? "" : entry.getValue();
				query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this exception is not
			// expected.
			throw new RuntimeException(e);
		}
		return url + (url.indexOf('?') < 0 ? "?" : "&") + query;
	}

	/**
	 * MD5 of the UTF-8 bytes of text, as 32 lowercase hex digits. The context is not needed.
	 */
	public static String string2MD5(Context context, String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps negative bytes positive, so byte -1 prints as "ff"
				// instead of "ffffffff".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

}
