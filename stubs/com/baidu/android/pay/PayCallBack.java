package com.baidu.android.pay;

/**
 * Stand-in for the Baidu wallet SDK's com.baidu.android.pay.PayCallBack: stateCode 0 paid,
 * 1 in progress, 2 cancelled.
 */
public interface PayCallBack {
	void onPayResult(int stateCode, String payDesc);

	boolean isHideLoadingDialog();
}
