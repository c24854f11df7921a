package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay client SDK (com.alipay.sdk.app.PayTask), which no registry serves.
 * pay answers resultStatus 4000 (failed) to an order whose sign is empty, else 6001 (cancelled by
 * the user) unless a test called setNextPaid(true) first (then 9000, paid).
 */
public class PayTask {

	private static boolean nextPaid;
	private static String lastOrderInfo;

	public PayTask(Activity activity) {
	}

	/** The next payment is answered paid; it applies once. */
	public static synchronized void setNextPaid(boolean paid) {
		nextPaid = paid;
	}

	/** the order of the last pay */
	public static synchronized String getLastOrderInfo() {
		return lastOrderInfo;
	}

	/**
	 * Returns at once and shows nothing, while Alipay's pay opens its payment page and blocks
	 * until the user finishes there.
	 */
	public String pay(String orderInfo) {
		boolean paid;
		synchronized (PayTask.class) {
			lastOrderInfo = orderInfo;
			paid = nextPaid;
			nextPaid = false;
		}
		if (orderInfo == null || orderInfo.contains("&sign=\"\"")) {
			return "resultStatus={4000};memo={订单签名错误};result={}";
		}
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
