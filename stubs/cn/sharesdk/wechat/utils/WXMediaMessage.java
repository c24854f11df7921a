package cn.sharesdk.wechat.utils;

/**
 * Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WXMediaMessage: a message with its media object.
 */
public class WXMediaMessage {
	public Object mediaObject;
}
