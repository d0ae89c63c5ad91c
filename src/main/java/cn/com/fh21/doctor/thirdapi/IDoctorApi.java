/*
 * Contract for the app's network calls. Each call takes a RequestQueue and a URL; the data calls
 * also take a parameter map, a Handler and an api_url_id, and image loading instead takes an
 * ImageListener.
 */
package cn.com.fh21.doctor.thirdapi;

import android.content.Context;
import android.os.Handler;

import cn.com.fh21.doctor.thirdapi.volley.RequestQueue;
import cn.com.fh21.doctor.thirdapi.volley.toolbox.ImageLoader;

import java.util.Map;

/**
 * 网络请求操作的接口
 *
 */
public interface IDoctorApi {
	public void getCaptchar(RequestQueue mQueue,final String url, final Map<String, String> params,Handler handler,int api_url_id);
	public void getPost(RequestQueue mQueue,final String url, final Map<String, String> params,Handler handler,int api_url_id,Context context);
	public void getGet(RequestQueue mQueue,final String url, final Map<String, String> params,Handler handler,int api_url_id,Context context);
	/**
	 * Unlike the other calls, this one reports through the given ImageListener instead of a
	 * Handler.
	 */
	public void getImage(RequestQueue rq,final String url,ImageLoader.ImageListener listener);
}
