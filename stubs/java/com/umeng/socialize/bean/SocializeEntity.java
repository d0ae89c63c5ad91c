// Stand-in for the Umeng social sharing SDK (com.umeng.socialize), written for this project.
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMediaObject;

/** What a share service was last told: its descriptor, text, media and the platform asked for. */
public class SocializeEntity {

	private final String descriptor;
	String shareContent;
	UMediaObject shareMedia;
	SHARE_MEDIA lastPlatform;
	int postCount;

	public SocializeEntity(String descriptor) {
		this.descriptor = descriptor;
	}

	public String getDescriptor() {
		return descriptor;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public UMediaObject getShareMedia() {
		return shareMedia;
	}

	public void setShareMedia(UMediaObject shareMedia) {
		this.shareMedia = shareMedia;
	}

	public SHARE_MEDIA getLastPlatform() {
		return lastPlatform;
	}

	public int getPostCount() {
		return postCount;
	}

	public void recordPost(SHARE_MEDIA platform) {
		lastPlatform = platform;
		postCount++;
	}
}
