// Stand-in for the Umeng social sharing SDK (com.umeng.socialize), written for this project.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

/** A platform sign-in handler; it keeps the last activity result handed to it. */
public abstract class UMSsoHandler {

	private int lastResultCode;
	private Intent lastData;
	private boolean called;

	/** The activity request code this platform's sign-in answers on. */
	public abstract int getRequestCode();

	/** Registers this handler so SocializeConfig.getSsoHandler(requestCode) finds it. */
	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}

	/**
	 * A result whose request code is not this handler's is dropped, and a matching one is only
	 * stored for the getters below; Umeng's own handlers pass it on to finish the platform's
	 * sign-in.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != getRequestCode()) {
			return;
		}
		called = true;
		lastResultCode = resultCode;
		lastData = data;
	}

	public boolean hasAuthorizeResult() {
		return called;
	}

	public int getLastResultCode() {
		return lastResultCode;
	}

	public Intent getLastData() {
		return lastData;
	}
}
