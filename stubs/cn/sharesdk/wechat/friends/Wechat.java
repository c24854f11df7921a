package cn.sharesdk.wechat.friends;

/**
 * Stand-in for ShareSDK's WeChat friends platform (cn.sharesdk.wechat.friends.Wechat): its name.
 */
public class Wechat {
	public static final String NAME = "Wechat";
}
