/*
 * Shares a link through the Umeng social SDK. doShare picks an SSO or WeChat handler and a
 * share-content type from the platform code, and registers the handler. It then fills in title,
 * text and link, and posts through the service looked up once in the constructor. The outcome
 * reaches the user as a toast from the post listener.
 */
package cn.com.fh21.doctor.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * Shares a link through the Umeng share service. Platform codes: 0 QQ friend, 1 QQ zone,
 * 2 WeChat friend, 3 WeChat moments, 5 Sina Weibo; any other code shares nothing. The user
 * gets a toast with the outcome.
 */
public class UmengShare {
	/**
	 * Descriptor passed to UMServiceFactory; ShareHelper.getController looks up the service with
	 * the same string.
	 */
	private static final String DESCRIPTOR = "com.umeng.share";
	// placeholder platform keys; the real ones are issued by QQ and WeChat
	private static final String QQ_APP_ID = "1104690000";
	private static final String QQ_APP_KEY = "fh21doctorqq";
	private static final String WX_APP_ID = "wxfh21doctor0000";
	private static final String WX_APP_SECRET = "fh21doctorwxsecret";

	/**
	 * Used for the WeChat handlers and the result toast, while activity serves the QQ handlers and
	 * postShare.
	 */
	private final Context context;
	private final Activity activity;
	private final UMSocialService controller;

	public UmengShare(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
		this.controller = UMServiceFactory.getUMSocialService(DESCRIPTOR);
	}

	/**
	 * @param url      link the share opens
	 * @param title    title line
	 * @param content  text under the title
	 * @param image    picture shown with the link
	 * @param platform target code, see the class comment
	 */
	public void doShare(String url, String title, String content, UMImage image, int platform) {
		SHARE_MEDIA media;
		BaseShareContent share;
		// A handler is created and registered on every share, before the content that needs it is
		// posted.
		switch (platform) {
		case 0:
			new UMQQSsoHandler(activity, QQ_APP_ID, QQ_APP_KEY).addToSocialSDK();
			media = SHARE_MEDIA.QQ;
			share = new QQShareContent(image);
			break;
		case 1:
			new QZoneSsoHandler(activity, QQ_APP_ID, QQ_APP_KEY).addToSocialSDK();
			media = SHARE_MEDIA.QZONE;
			share = new QZoneShareContent(image);
			break;
		case 2:
			new UMWXHandler(context, WX_APP_ID, WX_APP_SECRET).addToSocialSDK();
			media = SHARE_MEDIA.WEIXIN;
			share = new WeiXinShareContent(image);
			break;
		case 3:
			UMWXHandler circle = new UMWXHandler(context, WX_APP_ID, WX_APP_SECRET);
			// The same WeChat handler class targets moments only when setToCircle(true) is set.
			circle.setToCircle(true);
			circle.addToSocialSDK();
			media = SHARE_MEDIA.WEIXIN_CIRCLE;
			share = new CircleShareContent(image);
			break;
		case 5:
			// Sina is registered without app keys, unlike the QQ and WeChat handlers.
			new SinaSsoHandler().addToSocialSDK();
			media = SHARE_MEDIA.SINA;
			share = new SinaShareContent(image);
			break;
		default:
			// Codes such as 4 end up here: they are logged in debug builds only, and nothing is
			// posted or toasted.
			L.e("UmengShare", "unknown share platform " + platform);
			return;
		}
		// The same image, title, text and link fill every platform's content object.
		share.setTitle(title);
		share.setShareContent(content);
		share.setTargetUrl(url);
		controller.setShareContent(content);
		controller.setShareMedia(share);
		controller.postShare(activity, media, new SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
				String msg;
				// Only the success and cancel codes get their own message; every other status code
				// counts as a failure.
				if (stCode == StatusCode.ST_CODE_SUCCESSED) {
					msg = "分享成功";
				} else if (stCode == StatusCode.ST_CODE_ERROR_CANCEL) {
					msg = "分享已取消";
				} else {
					msg = "分享失败";
				}
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
