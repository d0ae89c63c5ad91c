/*
 * Builds Universal Image Loader options that show the head_portrait drawable while loading and for
 * empty URIs.
 */
package cn.com.fh21.doctor.utils;

import cn.com.fh21.doctor.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * ImageLoader的显示配置
 */
public class ImageLoaderOptions {

	/**
	 * A new options object is built on each call, and it caches images in memory and on disc.
	 */
	public static DisplayImageOptions getDisplayImageOptions() {
		return new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				// 加载图片之前清空imageview
				.showImageOnLoading(R.drawable.head_portrait)
				// 专门设置一个默认图片
				.showImageForEmptyUri(R.drawable.head_portrait).cacheInMemory(true)//是否缓存在内存
				.cacheOnDisc(true).build();
	}
}
