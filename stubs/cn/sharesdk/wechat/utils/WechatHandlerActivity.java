package cn.sharesdk.wechat.utils;

import android.app.Activity;

/**
 * Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WechatHandlerActivity: the base of the app's
 * wxapi activity, with the hooks for messages that WeChat opens in the app.
 */
public class WechatHandlerActivity extends Activity {

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
