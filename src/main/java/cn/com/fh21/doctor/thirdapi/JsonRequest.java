/*
 * Adds nothing to GsonRequest: each constructor forwards its arguments unchanged.
 */
package cn.com.fh21.doctor.thirdapi;

import cn.com.fh21.doctor.thirdapi.volley.Response;

import java.util.Map;

/**
 * A request whose JSON reply is parsed into T (a Captchar type), the same as GsonRequest: the
 * 5-argument form is a GET with the params in the URL, the 6-argument form sends them with the
 * given method.
 */
public class JsonRequest<T> extends GsonRequest<T> {

	/**
	 * HurlStack sends only Request.Method.GET and POST, and it throws IllegalStateException for
	 * any other method value.
	 */
	public JsonRequest(int method, String url, Class<T> clazz, Map<String, String> params,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, clazz, params, listener, errorListener);
	}

	public JsonRequest(String url, Class<T> clazz, Map<String, String> params,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(url, clazz, params, listener, errorListener);
	}
}
