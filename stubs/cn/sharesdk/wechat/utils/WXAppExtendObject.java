package cn.sharesdk.wechat.utils;

/**
 * Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WXAppExtendObject: app data carried in a message.
 */
public class WXAppExtendObject {
	public String extInfo;
}
