// Stand-in for the Umeng social sharing SDK (com.umeng.socialize), written for this project.
package com.umeng.socialize.media;

/** What one platform is to share: title, text, link and image. */
public abstract class BaseShareContent implements UMediaObject {

	private String title;
	private String shareContent;
	private String targetUrl;
	private UMImage shareImage;

	public BaseShareContent() {
	}

	public BaseShareContent(UMImage image) {
		this.shareImage = image;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}

	public UMImage getShareImage() {
		return shareImage;
	}
}
