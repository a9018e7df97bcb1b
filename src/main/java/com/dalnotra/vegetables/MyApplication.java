/*
 * Runs before any activity: fills the static context and HTTP client, and initialises the
 * ImageLoader singleton, which must happen before any displayImage call. city, latitude and
 * longitude are static slots that other code reads and writes.
 */
package com.dalnotra.vegetables;

import android.app.Application;
import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {

	public static Context context;
	public static HttpUtils httpUtils;
	public static String city;
	public static double latitude;
	public static double longitude;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		httpUtils = new HttpUtils();
		// Uses the default configuration; Universal Image Loader refuses displayImage until init
		// has run.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
