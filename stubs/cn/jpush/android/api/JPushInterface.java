package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in for the JPush client SDK (cn.jpush.android.api.JPushInterface), which no registry serves.
 * init "registers" and broadcasts the registration id to the app as the SDK does; deliver sends the
 * broadcasts the SDK's push service sends when a message or notification arrives or is opened.
 */
public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.EXTRA.REGISTRATION_ID";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static String registrationId;

	/**
	 * Unlike the JPush SDK, init opens no push connection here; messages arrive only through
	 * deliver.
	 */
	public static void init(Context context) {
		Intent intent = appIntent(context, ACTION_REGISTRATION_ID);
		intent.putExtra(EXTRA_REGISTRATION_ID, getRegistrationID(context));
		context.sendBroadcast(intent);
	}

	public static synchronized String getRegistrationID(Context context) {
		if (registrationId == null) {
			// The id is random and made locally, not assigned by the push server at registration
			// as in JPush.
			registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
		}
		return registrationId;
	}

	/** page statistics: nothing to record here */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** Sends action to the app's receivers with extrasJson (the push's custom fields) as EXTRA_EXTRA. */
	public static void deliver(Context context, String action, String extrasJson) {
		Intent intent = appIntent(context, action);
		intent.putExtra(EXTRA_EXTRA, extrasJson);
		context.sendBroadcast(intent);
	}

	private static Intent appIntent(Context context, String action) {
		Intent intent = new Intent(action);
		intent.addCategory(context.getPackageName());
		intent.setPackage(context.getPackageName());
		return intent;
	}
}
