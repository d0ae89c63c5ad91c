// Stand-in for the Umeng social sharing SDK (com.umeng.socialize), written for this project.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMediaObject;

/**
 * The share service. It keeps the text and media it is given and records each post in its
 * entity; there are no platform clients here, so no share really goes out and every post
 * ends with StatusCode.ST_CODE_ERROR.
 */
public class UMSocialService {

	private final SocializeEntity entity;

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public SocializeEntity getEntity() {
		return entity;
	}

	public void setShareContent(String content) {
		entity.setShareContent(content);
	}

	/** Sets the media to share: a UMImage, or a platform's share content (title, text, link, image). */
	public void setShareMedia(UMediaObject media) {
		entity.setShareMedia(media);
	}

	public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		entity.recordPost(platform);
		// Both callbacks run on the caller's thread before postShare returns, with ST_CODE_ERROR
		// and no platform contacted; in Umeng's SDK, onComplete comes only once the platform's
		// share has finished.
		if (listener != null) {
			listener.onStart();
			listener.onComplete(platform, StatusCode.ST_CODE_ERROR, entity);
		}
	}
}
