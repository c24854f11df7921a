/*
 * Static helpers that read app and device facts through MyApp.getAppContext() or a passed Context.
 * They cover the version name, a device identifier, density conversions, the status bar height,
 * foreground state, APK install and sampled bitmap decoding.
 */
package com.talmetor.client.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.talmetor.client.base.MyApp;

import java.io.File;
import java.util.List;

/**
 * 应用和设备信息
 */
public class ApkUtil {

	/**
	 * Returns "" instead of null when there is no context, no versionName, or the package lookup
	 * throws.
	 */
	public static String getVersionName() {
		Context context = MyApp.getAppContext();
		if (context == null) {
			return "";
		}
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 设备号: the IMEI when readable, else ANDROID_ID */
	public static String getEimiCode() {
		Context context = MyApp.getAppContext();
		String code = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId throws SecurityException without READ_PHONE_STATE; the catch leaves code
			// null so that the ANDROID_ID fallback runs.
			code = tm.getDeviceId();
		} catch (Exception e) {
			// no READ_PHONE_STATE or no longer readable
		}
		if (StringUtil.isEmpty(code)) {
			code = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return StringUtil.getNoEmptyStr(code);
	}

	public static DisplayMetrics getDisplayMetrics() {
		return MyApp.getAppContext().getResources().getDisplayMetrics();
	}

	public static int dip2px(float dpValue) {
		// Adding 0.5 before the cast rounds to the nearest pixel. For example, 3 dp at density 1.5
		// is 4.5 + 0.5 = 5 px, while -3 dp gives -4.5 + 0.5 = -4.
		return (int) (dpValue * getDisplayMetrics().density + 0.5f);
	}

	public static int dip2px(int dpValue) {
		return dip2px((float) dpValue);
	}

	public static int getStatusBarHeight(Activity activity) {
		Resources res = activity.getResources();
		// Reads the framework's own dimen by name; a device without it yields 0.
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	/** 应用是否在前台 */
	public static boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			// Either the process id or the package name identifies this app. Only
			// IMPORTANCE_FOREGROUND counts, so a visible but background process returns false.
			if ((info.pid == Process.myPid() || context.getPackageName().equals(info.processName))
					&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	public static void installApk(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// NEW_TASK is needed when context is not an Activity. A failed start, for example when no
		// activity can open the archive, is only printed.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only reads the size into options. The second decodes with the chosen
		// inSampleSize, so large resources are never loaded at full size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inSampleSize = ImageUtil.calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}
}
