/*
 * Cancels each request passed to apply as a side effect and always reports the request as not
 * matching.
 */
package cn.com.fh21.doctor.thirdapi;

import cn.com.fh21.doctor.thirdapi.volley.Request;
import cn.com.fh21.doctor.thirdapi.volley.RequestQueue;

/**
 * 说明：取消所有经过此过滤器的请求
 *
 */
public class MyRequestFilter implements RequestQueue.RequestFilter {

	@Override
	public boolean apply(Request<?> request) {
		request.cancel();
		return false;
	}

}
