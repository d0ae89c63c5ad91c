/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), an outside library no registry serves.
 * Written for this project; only the members the app uses.
 */
package com.lidroid.xutils.bitmap;

import com.lidroid.xutils.bitmap.core.BitmapSize;

/**
 * Options for one BitmapUtils.display call: the largest size the bitmap is decoded at.
 */
public class BitmapDisplayConfig {

	private BitmapSize bitmapMaxSize;

	public BitmapSize getBitmapMaxSize() {
		return bitmapMaxSize;
	}

	public void setBitmapMaxSize(BitmapSize bitmapMaxSize) {
		this.bitmapMaxSize = bitmapMaxSize;
	}
}
