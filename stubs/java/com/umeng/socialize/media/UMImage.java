// Stand-in for the Umeng social sharing SDK (com.umeng.socialize), written for this project.
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share, given as a drawable resource of the app. */
public class UMImage implements UMediaObject {

	private final Context context;
	private final int resId;

	public UMImage(Context context, int resId) {
		this.context = context;
		this.resId = resId;
	}

	public Context getContext() {
		return context;
	}

	public int getResId() {
		return resId;
	}
}
