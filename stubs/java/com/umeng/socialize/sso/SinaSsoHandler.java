// Stand-in for the Umeng social sharing SDK (com.umeng.socialize), written for this project.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {

	@Override
	public int getRequestCode() {
		return 5650;
	}
}
