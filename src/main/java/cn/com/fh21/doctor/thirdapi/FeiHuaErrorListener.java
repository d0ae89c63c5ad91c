/*
 * Volley error callback that hides an optional progress bar, maps the error type to a user-facing
 * message stored in the public errmsg field, and logs that message.
 */
package cn.com.fh21.doctor.thirdapi;

import android.view.View;
import android.widget.ProgressBar;

import cn.com.fh21.doctor.thirdapi.volley.HttpOkErrorNoError;
import cn.com.fh21.doctor.thirdapi.volley.Response;
import cn.com.fh21.doctor.thirdapi.volley.ServerError;
import cn.com.fh21.doctor.thirdapi.volley.TimeoutError;
import cn.com.fh21.doctor.thirdapi.volley.VolleyError;
import cn.com.fh21.doctor.utils.L;

public class FeiHuaErrorListener implements Response.ErrorListener{

	public String errmsg = "";
	private ProgressBar progressBar;

	public FeiHuaErrorListener(ProgressBar progressBar) {
		this.progressBar=progressBar;
	}
	@Override
	public void onErrorResponse(VolleyError error) {
		// A null progress bar is allowed. The bar becomes INVISIBLE, so it keeps its layout space.
		if(progressBar!=null)
		progressBar.setVisibility(View.INVISIBLE);
		// The checks run in order, so an error type that matches an earlier branch gets that
		// branch's message.
		if (error instanceof ServerError) {
			errmsg = "服务器繁忙，请稍候再试";
		} else if (error instanceof TimeoutError) {
			errmsg = "网络不给力";
		} else if(error instanceof HttpOkErrorNoError){
			errmsg="网络返回200时的error_num";
		}else {
			errmsg = "发送失败，未知错误";
		}

		L.d(errmsg);
		
	}

}
