package com.baidu.wallet.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.android.pay.PayCallBack;

import java.util.Map;

/**
 * Stand-in for the Baidu wallet SDK (com.baidu.wallet.api.BaiduWallet), which no registry serves:
 * no wallet account is logged in, and doPay answers through the callback, on the main thread,
 * cancelled (2) unless a test called setNextPaid(true) first (then paid, 0).
 */
public class BaiduWallet {

	private static BaiduWallet instance;
	private static boolean nextPaid;
	private String lastOrderInfo;

	public static synchronized BaiduWallet getInstance() {
		if (instance == null) {
			instance = new BaiduWallet();
		}
		return instance;
	}

	/** The next payment is answered paid; it applies once. */
	public static synchronized void setNextPaid(boolean paid) {
		nextPaid = paid;
	}

	public boolean isLogin() {
		return false;
	}

	public int getLoginType() {
		return 0;
	}

	public String getLoginToken() {
		return "";
	}

	/** the order of the last doPay */
	public String getLastOrderInfo() {
		return lastOrderInfo;
	}

	/**
	 * Shows no cashier page, unlike Baidu's doPay, which opens one from the context; only
	 * setNextPaid decides the answer, and extra is ignored.
	 */
	public void doPay(Context context, String orderInfo, final PayCallBack callBack, Map<String, String> extra) {
		lastOrderInfo = orderInfo;
		final boolean paid;
		synchronized (BaiduWallet.class) {
			paid = nextPaid;
			nextPaid = false;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onPayResult(paid ? 0 : 2, paid ? "支付成功" : "支付取消");
			}
		});
	}
}
