package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which no registry
 * serves. It sends nothing; it keeps each call, in order, as a line of text (getLog).
 */
public class MobclickAgent {

	private static final List<String> log = new ArrayList<String>();

	private static synchronized void keep(String line) {
		log.add(line);
	}

	public static synchronized List<String> getLog() {
		return new ArrayList<String>(log);
	}

	public static void onPageStart(String page) {
		keep("onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		keep("onPageEnd " + page);
	}

	public static void onResume(Context context) {
		keep("onResume");
	}

	public static void onPause(Context context) {
		keep("onPause");
	}

	public static void onEvent(Context context, String eventId) {
		keep("onEvent " + eventId);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
		keep("onEvent " + eventId + " " + map);
	}
}
