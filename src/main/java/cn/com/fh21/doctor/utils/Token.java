/*
 * Computes the request signature: it filters and sorts the params, joins them as a query-like
 * string, and hashes the result with FeiHuaStringUtils.string2MD5.
 */
package cn.com.fh21.doctor.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * The request signature sent as "token".
 */
public class Token {

	/**
	 * MD5 (lowercase hex) of "k1=v1&k2=v2..." over the params sorted by key, values as sent (null
	 * as ""). "token" itself and "appid" are left out: Params adds appid only after the token, and
	 * a map reused from an earlier call may already hold both. So a server can recompute the
	 * token from the params it receives.
	 */
	public static String getToken(Map<String, String> params) {
		TreeMap<String, String> sorted = new TreeMap<String, String>();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			String key = entry.getKey();
			// Null keys are dropped because a TreeMap with natural ordering cannot compare null.
			if (key != null && !"token".equals(key) && !"appid".equals(key)) {
				sorted.put(key, entry.getValue() == null ? "" : entry.getValue());
			}
		}
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> entry : sorted.entrySet()) {
			if (text.length() > 0) {
				text.append('&');
			}
			// Values go in raw, not URL-encoded; for example, {b=2, a=1, token=x} hashes
			// "a=1&b=2".
			text.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return FeiHuaStringUtils.string2MD5(null, text.toString());
	}

}
