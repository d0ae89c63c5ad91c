/*
 * Turns a failed request into a message for the handler with what = 1000. The message's Bundle
 * carries a user-facing text, an error code and the request's API id. Server errors get code 1001.
 * Timeout, no-connection and network errors get 1002 with the same text. Any other error sends an
 * empty text and a null code. The last error received is kept for getError.
 */
package cn.com.fh21.doctor.thirdapi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.fh21.doctor.thirdapi.volley.NetworkError;
import cn.com.fh21.doctor.thirdapi.volley.NoConnectionError;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;

public class MyErrorListener implements Response.ErrorListener {

	Handler handler = null;
	VolleyError error;
	String api_url_id = null;

	public MyErrorListener(Handler handler,String api_url_id) {
		this.handler = handler;
		this.api_url_id = api_url_id;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		this.error = error;
		doToastErr(error);
	}

	public VolleyError getError() {
		return error;
	}

	public void doToastErr(VolleyError error) {
		String errmsg = "";
		String errno = null;
		if (error instanceof ServerError) {
			errmsg = "服务繁忙，请稍候再试";
			errno = "1001";
		} else if (error instanceof TimeoutError) {
			errmsg = "网络不给力";
			errno = "1002";
		} else if (error instanceof NoConnectionError) {
			errmsg = "网络不给力";
			errno = "1002";
		} else if (error instanceof NetworkError) {
			errmsg = "网络不给力";
			errno = "1002";
		}
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("result", errmsg);
		data.putString("resultno", errno);
		// Appending an empty string turns a null id into the text "null" rather than storing a
		// null value.
		data.putString("resultmethod", api_url_id+"");
		msg.setData(data);
		msg.what = 1000;
		// The handler is used without a null check, so the constructor must be given a non-null
		// one.
		handler.sendMessage(msg);
	}

}
