/*
 * Builds Volley StringRequests for captcha, POST and GET calls, plus image fetches. Each request
 * is wired to ResponseListener and MyErrorListener with the caller's Handler and api_url_id. Each
 * request attaches a Cookie built from the saltkey cookie and the captcha code held by
 * DoctorApplication, uses a timeout of FeiHuaIAskConfig.outtimer seconds with no retries, and is
 * queued only when DoctorApplication reports network available; otherwise it is dropped with no
 * callback. The last built request is kept in a field that each call overwrites.
 */
package cn.com.fh21.doctor.thirdapi;

import android.content.Context;
import android.os.Handler;

import cn.com.fh21.doctor.DoctorApplication;
import cn.com.fh21.doctor.config.FeiHuaIAskConfig;
import cn.com.fh21.doctor.thirdapi.volley.AuthFailureError;
import cn.com.fh21.doctor.thirdapi.volley.DefaultRetryPolicy;
import cn.com.fh21.doctor.thirdapi.volley.Request;
import cn.com.fh21.doctor.thirdapi.volley.RequestQueue;
import cn.com.fh21.doctor.thirdapi.volley.toolbox.ImageLoader;
import cn.com.fh21.doctor.thirdapi.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络操作的具体实现
 * 
 */
public class IDoctorApiImpl implements IDoctorApi {

	/**
	 * Holds the request from the latest getCaptchar call and is replaced on each call.
	 */
	private StringRequest jsonObjectRequest;
	/**
	 * Shared by getPost and getGet; it holds whichever request was built last.
	 */
	private StringRequest stringRequest;
	/**
	 * 发送验证码
	 */
	@Override
	public void getCaptchar(RequestQueue mQueue, String url,
			final Map<String, String> params, Handler handler, int api_url_id) {
		
		// Responses go to a ResponseListener built without a Context, unlike in getPost and
		// getGet.
		jsonObjectRequest = new StringRequest(Request.Method.POST, url,
				new ResponseListener(handler,api_url_id), new MyErrorListener(handler,String.valueOf(api_url_id))) {
			
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				// Cookie rules: if both values are present, the header is "saltkey=<cookie>;
				// captchacode=<code>", each value URL-encoded as UTF-8 (for example, cookie "ab"
				// and code "c d" give "saltkey=ab; captchacode=c+d"). If only one is present, only
				// that pair is sent. If neither is present, the base headers are used. Empty
				// strings count as absent.
				if (DoctorApplication.getInstance()
						.getCookie() != null&&DoctorApplication.getInstance().getCookie().length()>0&&DoctorApplication.getInstance()
								.getCaptchacode() != null&&DoctorApplication.getInstance().getCaptchacode().length()>0) {
					try {
						headers.put(
								"Cookie",
								"saltkey="
										+ URLEncoder.encode(
												DoctorApplication.getInstance()
														.getCookie(),"utf-8")+"; captchacode="+URLEncoder.encode(
														DoctorApplication.getInstance()
																.getCaptchacode(),"utf-8"));
					} catch (UnsupportedEncodingException e) {
						// UTF-8 is a charset every Java platform must support, so this branch is
						// not reached in practice. If it were, the header map would be sent empty.
						e.printStackTrace();
					}
				}else if(DoctorApplication.getInstance().getCookie() != null&&DoctorApplication.getInstance().getCookie().length()>0){
					try {
						headers.put(
								"Cookie",
								"saltkey="
										+ URLEncoder.encode(
												DoctorApplication.getInstance()
														.getCookie(),"utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}else if(DoctorApplication.getInstance().getCaptchacode() != null&&DoctorApplication.getInstance().getCaptchacode().length()>0){
					try {
						headers.put("Cookie", "captchacode="+URLEncoder.encode(
								DoctorApplication.getInstance()
										.getCaptchacode(),"utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					headers = super.getHeaders();
				}
				return headers;
			}
		};

		// The timeout in ms is outtimer*1000 (for example, 10 gives 10000). With zero retries,
		// only one attempt is made.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
				FeiHuaIAskConfig.outtimer*1000, 0, 1.0f));

		
		
		// Without network, the request is never queued and neither listener fires, so the Handler
		// receives nothing from this call.
		if(DoctorApplication.getInstance().isNetstate()){
		mQueue.add(jsonObjectRequest);
		}

	}

	/**
	 * 发送Post请求
	 */
	@Override
	public void getPost(RequestQueue mQueue, final String url,
			final Map<String, String> params, final Handler handler,
			final int api_url_id, Context context) {
		// Unlike getCaptchar, the listener here also receives the caller's Context.
		ResponseListener parse = new ResponseListener(handler, api_url_id,
				context);

		stringRequest = new StringRequest(Request.Method.POST, url, parse,
				new MyErrorListener(handler,String.valueOf(api_url_id))) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				
				
				// Same Cookie rules as in getCaptchar, including the captcha-only case.
				if (DoctorApplication.getInstance()
						.getCookie() != null&&DoctorApplication.getInstance().getCookie().length()>0&&DoctorApplication.getInstance()
								.getCaptchacode() != null&&DoctorApplication.getInstance().getCaptchacode().length()>0) {
					try {
						headers.put(
								"Cookie",
								"saltkey="
										+ URLEncoder.encode(
												DoctorApplication.getInstance()
														.getCookie(),"utf-8")+"; captchacode="+URLEncoder.encode(
														DoctorApplication.getInstance()
																.getCaptchacode(),"utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}else if(DoctorApplication.getInstance().getCookie() != null&&DoctorApplication.getInstance().getCookie().length()>0){
					try {
						headers.put(
								"Cookie",
								"saltkey="
										+ URLEncoder.encode(
												DoctorApplication.getInstance()
														.getCookie(),"utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}else if(DoctorApplication.getInstance().getCaptchacode() != null&&DoctorApplication.getInstance().getCaptchacode().length()>0){
					try {
						headers.put("Cookie", "captchacode="+URLEncoder.encode(
								DoctorApplication.getInstance()
										.getCaptchacode(),"utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					headers = super.getHeaders();
				}
				return headers;
			}
		};

		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				FeiHuaIAskConfig.outtimer*1000, 0, 1.0f));
		
		if(DoctorApplication.getInstance().isNetstate()){
		mQueue.add(stringRequest);
		}
	}

	@Override
	public void getGet(RequestQueue mQueue, String url,
			final Map<String, String> params, Handler handler, int api_url_id,
			Context context) {
		// Builds the query string. Each entry adds key=value&, with values URL-encoded in the
		// platform default charset and null values turned into the text "null". HashMap iteration
		// decides the entry order. For example, {a:"1"} gives "?a=1&", which is then trimmed to
		// "?a=1".
		String prama = "?";
		if (params != null) {
			for (String key : params.keySet()) {
				prama += key + "=";
				prama+=URLEncoder.encode(params.get(key)+"")+"&";
			}
			// Removes the trailing &. For an empty map it removes the lone ? instead, leaving an
			// empty string.
			prama = prama.substring(0, prama.length() - 1);
		}
		// Only a string longer than "?" is appended, so null or empty params leave url unchanged.
		if (prama.length() > 1) {
			url += prama;
		}
		ResponseListener parse = new ResponseListener(handler, api_url_id,
				context);
		stringRequest = new StringRequest(url, parse, new MyErrorListener(handler,String.valueOf(api_url_id))) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				// Same Cookie rules as in getCaptchar, except there is no captcha-only case: a
				// captcha code without a saltkey cookie falls through to the base headers.
				if (DoctorApplication.getInstance()
						.getCookie() != null&&DoctorApplication.getInstance().getCookie().length()>0&&DoctorApplication.getInstance()
								.getCaptchacode() != null&&DoctorApplication.getInstance().getCaptchacode().length()>0) {
					try {
						headers.put(
								"Cookie",
								"saltkey="
										+ URLEncoder.encode(
												DoctorApplication.getInstance()
														.getCookie(),"utf-8")+"; captchacode="+URLEncoder.encode(
														DoctorApplication.getInstance()
																.getCaptchacode(),"utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}else if(DoctorApplication.getInstance().getCookie() != null&&DoctorApplication.getInstance().getCookie().length()>0){
					try {
						headers.put(
								"Cookie",
								"saltkey="
										+ URLEncoder.encode(
												DoctorApplication.getInstance()
														.getCookie(),"utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				else{
					headers = super.getHeaders();
				}
				return headers;
			}
		};

		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				FeiHuaIAskConfig.outtimer*1000, 0, 1.0f));
		
		if(DoctorApplication.getInstance().isNetstate()){
			
		
		mQueue.add(stringRequest);
		}
	}

	@Override
	public void getImage(RequestQueue rq, String url, ImageLoader.ImageListener listener) {
		// A new ImageLoader and BitmapCache are created on each call. The image is requested with
		// a maximum width and height of 200 pixels and delivered to listener.
		ImageLoader imageLoader = new ImageLoader(rq, new BitmapCache());
		// With no network, the image is never requested, so listener is not called.
		if(DoctorApplication.getInstance().isNetstate()){
		imageLoader.get(url, listener, 200, 200);
		}
	}

}
