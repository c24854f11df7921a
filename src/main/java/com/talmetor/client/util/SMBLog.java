/*
 * Wraps android.util.Log; e() always logs, whatever DEBUG_MODE says.
 */
package com.talmetor.client.util;

import android.util.Log;

import com.talmetor.client.base.SMBConfig;

/**
 * App log; debug lines are written only when SMBConfig.DEBUG_MODE is on.
 */
public class SMBLog {

	public static void d(String tag, String msg) {
		if (SMBConfig.DEBUG_MODE) {
			// String.valueOf turns a null message into the text "null".
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, Exception e) {
		Log.e(tag, String.valueOf(e), e);
	}
}
