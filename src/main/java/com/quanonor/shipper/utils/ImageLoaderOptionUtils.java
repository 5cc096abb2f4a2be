/*
 * Builds Universal Image Loader display options; each call returns a new options object.
 */
package com.quanonor.shipper.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载参数
 */
public class ImageLoaderOptionUtils {

	/**
	 * Neither memory nor disk cache, so a file rewritten at the same path shows its new content.
	 */
	public static DisplayImageOptions createNoCacheDisplayImageOptions() {
		// All other options keep the builder's defaults.
		return new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(false)
				.build();
	}
}
