package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp: WeChat's answer; errCode 0
 * is done, -1 failed, -2 cancelled by the user.
 */
public abstract class BaseResp {
	public int errCode;
	public String errStr;
	public String transaction;

	public abstract int getType();
}
