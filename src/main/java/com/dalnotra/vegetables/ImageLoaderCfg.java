/*
 * Holds three static DisplayImageOptions, built once when the class loads, which screens pass to
 * ImageLoader.displayImage calls.
 */
package com.dalnotra.vegetables;

import com.dalnotra.vegetabless.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Display options for ImageLoader: plain, fading in, and for header banners.
 */
public class ImageLoaderCfg {

	/**
	 * Uses the same drawable while loading and on failure, and caches in memory and on disk.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.zwt02).showImageOnFail(R.drawable.zwt02)
			.cacheInMemory(true).cacheOnDisk(true).build();

	/**
	 * Copies every setting of options, then adds a 300 ms fade-in. options must stay declared
	 * above this, because static initialisers run in textual order.
	 */
	public static DisplayImageOptions fade_options = new DisplayImageOptions.Builder()
			.cloneFrom(options).displayer(new FadeInBitmapDisplayer(300)).build();

	/**
	 * Sets no loading or failure drawable, only the two caches.
	 */
	public static DisplayImageOptions header_options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();
}
