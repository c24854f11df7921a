package cn.sharesdk.wechat.moments;

/**
 * Stand-in for ShareSDK's WeChat moments platform (cn.sharesdk.wechat.moments.WechatMoments): its name.
 */
public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
