// Stand-in for the Umeng social sharing SDK (com.umeng.socialize), written for this project.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

/** WeChat handler; setToCircle(true) makes it the Moments handler. */
public class UMWXHandler extends UMSsoHandler {

	private final Context context;
	private final String appId;
	private final String appSecret;
	private boolean toCircle;

	public UMWXHandler(Context context, String appId, String appSecret) {
		this.context = context;
		this.appId = appId;
		this.appSecret = appSecret;
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}

	public boolean isToCircle() {
		return toCircle;
	}

	public Context getContext() {
		return context;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppSecret() {
		return appSecret;
	}

	@Override
	public int getRequestCode() {
		return toCircle ? 5661 : 5660;
	}
}
