/*
 * Volley request that parses the response body into a caller-given class with Gson and hands the
 * object to a listener on delivery. While parsing, it reads the error code of the result and, for
 * three specific codes, posts one ListenError on EventBus, guarded by the shared
 * FeiHuaIAskConfig.isjump flag. The stored captcha code is sent as the Cookie, and any retry
 * policy set on it is replaced by a fixed one.
 */
package cn.com.fh21.doctor.thirdapi;

import cn.com.fh21.doctor.DoctorApplication;
import cn.com.fh21.doctor.base.activity.ListenError;
import cn.com.fh21.doctor.base.bean.Captchar;
import cn.com.fh21.doctor.config.FeiHuaIAskConfig;
import cn.com.fh21.doctor.thirdapi.volley.AuthFailureError;
import cn.com.fh21.doctor.thirdapi.volley.DefaultRetryPolicy;
import cn.com.fh21.doctor.thirdapi.volley.NetworkResponse;
import cn.com.fh21.doctor.thirdapi.volley.ParseError;
import cn.com.fh21.doctor.thirdapi.volley.Request;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.RetryPolicy;
import cn.com.fh21.doctor.thirdapi.volley.toolbox.HttpHeaderParser;
import cn.com.fh21.doctor.utils.FeiHuaStringUtils;
import cn.com.fh21.doctor.utils.L;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class GsonRequest<T> extends Request<T> {
	private final Gson mGson = new Gson();
	private final Class<T> mClazz;
	private final Response.Listener<T> mListener;
	private final Map<String, String> mParmas;

	public GsonRequest(int method, String url, Class<T> clazz,
			Map<String, String> params, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.mClazz = clazz;
		this.mParmas = params;
		this.mListener = listener;
	}

	/**
	 * GET form: FeiHuaStringUtils.paramsSplicling splices params into the URL, and the body params
	 * are null.
	 */
	public GsonRequest(String url, Class<T> clazz, Map<String, String> params,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		this(Method.GET, FeiHuaStringUtils.paramsSplicling(url, params), clazz,
				null, listener, errorListener);
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return mParmas;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>();

		// The captcha code goes into Cookie as the raw stored value. If it is null or empty, the
		// base class headers are used.
		if (DoctorApplication.getInstance().getCaptchacode() != null&&DoctorApplication.getInstance().getCaptchacode().length()>0) {
			headers.put("Cookie", DoctorApplication
					.getInstance().getCaptchacode());
			L.d("captchacode  getPost发送== ***");
		} else {
			headers = super.getHeaders();
		}

		return headers;
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> result = null;
		try {
			// The charset comes from the response headers via HttpHeaderParser.
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			L.d("GsonRequest==", jsonString);
			
			// mClazz must produce a Captchar; otherwise the cast throws ClassCastException, which
			// is not caught here.
			Response<Captchar> result2 = Response.success((Captchar) mGson
					.fromJson(jsonString, mClazz), HttpHeaderParser
					.parseCacheHeaders(response));
			String errno_num = result2.result.getErrno();
			
			// isjump is cleared before posting, so later responses with these codes post nothing
			// while it stays false.
			if (("10103".equals(errno_num) || "10104".equals(errno_num) || "10107".equals(errno_num))&&FeiHuaIAskConfig.isjump) {
				FeiHuaIAskConfig.isjump=false;
				EventBus.getDefault().post(new ListenError(errno_num));
			}
			// The JSON is parsed a second time, so the listener receives its own T object along
			// with the cache headers.
			result = Response.success(mGson.fromJson(jsonString, mClazz),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			result = Response.error(new ParseError(e));
		}
		return result;
	}
	@Override
	public void setRetryPolicy(RetryPolicy retryPolicy) {
		// The argument is ignored. The timeout is outtimer*1000 ms (for example, 15 gives 15000),
		// with zero retries and backoff 1.0.
		super.setRetryPolicy(new DefaultRetryPolicy(FeiHuaIAskConfig.outtimer*1000,
				0, 1.0f));
	}
}
