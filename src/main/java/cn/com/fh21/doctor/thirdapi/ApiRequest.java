/*
 * Declares no behaviour of its own: the URL params and the reply parsing are both left to
 * GsonRequest's five-argument constructor, which it calls unchanged.
 */
package cn.com.fh21.doctor.thirdapi;

import cn.com.fh21.doctor.thirdapi.volley.Response;

import java.util.Map;

/**
 * A GET request whose JSON reply is parsed into T (a Captchar type), the same as GsonRequest's
 * 5-argument form: the params go into the URL.
 */
public class ApiRequest<T> extends GsonRequest<T> {

	public ApiRequest(String url, Class<T> clazz, Map<String, String> params,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(url, clazz, params, listener, errorListener);
	}
}
