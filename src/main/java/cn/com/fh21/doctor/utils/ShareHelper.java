/*
 * Adapter over UmengShare: share forwards to doShare unchanged.
 */
package cn.com.fh21.doctor.utils;

import android.app.Activity;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

/**
 * Shares a link through the Umeng share service, as UmengShare (same platform codes), and hands
 * out the share service so a screen can pass sign-in results on to it.
 */
public class ShareHelper extends UmengShare {

	/**
	 * The first Activity serves as the Context, the second as the Activity.
	 */
	public ShareHelper(Activity context, Activity activity) {
		super(context, activity);
	}

	public void share(String url, String title, String content, UMImage image, int platform) {
		doShare(url, title, content, image, platform);
	}

	/**
	 * Looks up the service with the same descriptor string that UmengShare uses for its own
	 * controller.
	 */
	public UMSocialService getController() {
		return UMServiceFactory.getUMSocialService("com.umeng.share");
	}
}
