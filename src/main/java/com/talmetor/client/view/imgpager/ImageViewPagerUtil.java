package com.talmetor.client.view.imgpager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ImageViewPagerUtil {

	/** Opens the full-screen viewer on urls at position; from is a FromEnum type. */
	public static void imageBrower(Context context, int position, String[] urls, int from) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra(ImagePagerActivity.EXTRA_URLS, urls);
		intent.putExtra(ImagePagerActivity.EXTRA_POSITION, position);
		intent.putExtra(ImagePagerActivity.EXTRA_FROM, from);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
