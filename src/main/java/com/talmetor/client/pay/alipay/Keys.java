/*
 * Constants for the Alipay integration: partner id, seller account, merchant private key and the
 * Alipay public key, the last built from concatenated string pieces.
 */
package com.talmetor.client.pay.alipay;

public final class Keys {

	// 商户PID
	public static final String DEFAULT_PARTNER = "YOUR_PARTNER_ID";

	// 商户收款账号
	public static final String DEFAULT_SELLER = "YOUR_SELLER_ID";

	// 商户私钥
	public static final String PRIVATE = "YOUR_PRIVATE_KEY";

	// 支付宝公钥
	public static final String PUBLIC =
		"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDDS92pDVyWNT7dzG9zH0opH44z"
				+ "9FayCZTX5iqGUxUjPi667IkyaqrsmDPqKsJp47lJ29lzs+Qv8zjPPdmnxjFteMrf"
				+ "pc4ui24gL1iZnchwX87Ox/+Xrm8HFmKlhmUO9n/QgTT+Nz1RGMEN1+HijvsoAhS0"
				+ "TS8XjSfzRkrwvK2pJQIDAQAB";
}
