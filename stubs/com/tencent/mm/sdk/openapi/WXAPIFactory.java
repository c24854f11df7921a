package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory), which no registry serves,
 * acting as an installed WeChat. A PayReq is answered the way the SDK answers it: WeChat starts
 * <app package>.wxapi.WXPayEntryActivity with the answer in the intent, and handleIntent hands it to
 * onResp. The answer is -2 (cancelled, unpaid) unless a test called setNextPaid(true) first.
 */
public class WXAPIFactory {

	/** the pay-capable api level (0x22000001) */
	public static final int SUPPORT_API = 570425345;

	private static final String EXTRA_TYPE = "wxapi_command_type";
	private static final String EXTRA_ERR_CODE = "wxapi_err_code";
	private static final String EXTRA_ERR_STR = "wxapi_err_str";
	private static final String EXTRA_PREPAY_ID = "wxapi_prepay_id";

	private static boolean nextPaid;
	private static BaseReq lastReq;

	/** The next pay request is answered paid (errCode 0); it applies once. */
	public static synchronized void setNextPaid(boolean paid) {
		nextPaid = paid;
	}

	/** the last request sent to WeChat */
	public static synchronized BaseReq getLastReq() {
		return lastReq;
	}

	private static synchronized boolean takePaid() {
		boolean paid = nextPaid;
		nextPaid = false;
		return paid;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public int getWXAppSupportAPI() {
				// A fixed level whether or not WeChat is installed, while the SDK answers 0 when
				// it is not.
				return SUPPORT_API;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				synchronized (WXAPIFactory.class) {
					lastReq = req;
				}
				// Any request other than a PayReq is refused here, while the SDK passes share and
				// other requests on to WeChat.
				if (!(req instanceof PayReq)) {
					return false;
				}
				boolean paid = takePaid();
				String pkg = context.getPackageName();
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra(EXTRA_TYPE, req.getType());
				intent.putExtra(EXTRA_ERR_CODE, paid ? 0 : -2);
				intent.putExtra(EXTRA_ERR_STR, paid ? "" : "用户取消");
				intent.putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != PayResp.TYPE_PAY) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
				resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
				resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
