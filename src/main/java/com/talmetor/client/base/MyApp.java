/*
 * Process-wide setup: onCreate records the instance for static access, empties SMBConfig's
 * in-memory caches, configures the image loader and prepares the sounds. getAppContext and
 * getMyApp give other classes the application without needing a Context of their own, and quit
 * finishes every activity still listed.
 */
package com.talmetor.client.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.talmetor.client.util.SoundUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the open activities and sets up the image loader and the click sounds.
 */
public class MyApp extends Application {

	private static MyApp myApp;

	/** 应用字体 */
	public static Typeface typeface = Typeface.DEFAULT;

	/** activities created and not yet destroyed, oldest first */
	public List<Activity> unDestroyActivityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so anything started below that reaches getAppContext already sees the
		// instance; before this runs, getAppContext returns null.
		myApp = this;
		SMBConfig.clearCacheData();
		initImageLoader(this);
		SoundUtils.initSound();
	}

	public static Context getAppContext() {
		return myApp == null ? null : myApp.getApplicationContext();
	}

	public static MyApp getMyApp() {
		return myApp;
	}

	/** 退出: finishes every open activity */
	public void quit() {
		// Loops over a copy, so changes to unDestroyActivityList during finishing cannot break the
		// iteration; activities already finishing are skipped, and the list is emptied afterwards.
		for (Activity activity : new ArrayList<Activity>(unDestroyActivityList)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		unDestroyActivityList.clear();
	}

	private void initImageLoader(Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(options)
				.imageDownloader(new BaseImageDownloader(context) {
					@Override
					protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
						// Every network image url passes through SMBConfig.serverUrl, so the
						// server property also redirects images; memory and disk caching are on
						// for every display by default.
						return super.getStreamFromNetwork(SMBConfig.serverUrl(imageUri), extra);
					}
				}).build();
		ImageLoader.getInstance().init(config);
	}
}
