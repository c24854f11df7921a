package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelpay.PayResp: the answer to a PayReq (type 5).
 */
public class PayResp extends BaseResp {
	public static final int TYPE_PAY = 5;

	public String prepayId;

	@Override
	public int getType() {
		return TYPE_PAY;
	}
}
