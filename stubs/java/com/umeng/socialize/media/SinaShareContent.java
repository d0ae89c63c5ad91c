// Stand-in for the Umeng social sharing SDK (com.umeng.socialize), written for this project.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {

	public SinaShareContent() {
	}

	public SinaShareContent(UMImage image) {
		super(image);
	}
}
