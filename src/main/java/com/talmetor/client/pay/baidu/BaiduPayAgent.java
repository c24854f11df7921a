/*
 * Runs a wallet payment in two stages: pay() starts a background task that fetches the url,
 * decrypts the body with Des3Encrypt and parses JSON. When code is "0", the task hands the info
 * string to a main-thread Handler, which passes it to BaiduWallet.doPay if it contains
 * "service_code". The SDK callback then maps the state code either to recording the pay entry way,
 * or to navigation back to the home screen's order view. orderId and initiateOrederTime are only
 * stored and exposed through accessors here.
 */
package com.talmetor.client.pay.baidu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.android.pay.PayCallBack;
import com.baidu.wallet.api.BaiduWallet;
import com.talmetor.client.action.home.activity.HomeActivity;
import com.talmetor.client.action.order.activity.UnFinsh_OrderDeatilActivity;
import com.talmetor.client.action.worker.activity.WorkerOrderVerifyActivity;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.base.SMBMobConfig;
import com.talmetor.client.base.SMBMobclickAgent;
import com.talmetor.client.broad.MsgCenter;
import com.talmetor.client.pay.PayBaseAgent;
import com.talmetor.client.pay.wx.Util;
import com.talmetor.client.util.Des3Encrypt;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduPayAgent extends PayBaseAgent {

	/**
	 * The what value of the message sent from MyTask to mDopayHandler, and the only case the
	 * handler acts on.
	 */
	private final static int CREATE_ORDER = 1000;

	ProgressDialog progressDialog;

	private String orderId;

	private long initiateOrederTime;

	public long getInitiateOrederTime() {
		return initiateOrederTime;
	}

	public void setInitiateOrederTime(long initiateOrederTime) {
		this.initiateOrederTime = initiateOrederTime;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}


	public BaiduPayAgent(BaseActivity activity, String url) {
		super(activity, url);
	}
	
	public BaiduPayAgent(BaseActivity activity, String url, String orderId, long initiateOrederTime) {
		super(activity, url);
		this.orderId = orderId;
		this.initiateOrederTime = initiateOrederTime;
	}

	@Override
	public void pay() {

		 new MyTask(url).execute();
		 
	}

	private void realPay(String orderInfo) {
		// Stays empty when the wallet is not logged in, so doPay then gets no user type or token.
		Map<String, String> signAgreementMap = new HashMap<String, String>();
		// Pass the wallet login state along when the user is logged in
		if (BaiduWallet.getInstance().isLogin()) {
			signAgreementMap.put("userType",
					String.valueOf(BaiduWallet.getInstance().getLoginType()));
			signAgreementMap.put("tokenValue", BaiduWallet.getInstance()
					.getLoginToken());
		}
		System.out.println("bfbpay---------->" + orderInfo);
		BaiduWallet.getInstance().doPay(activity, orderInfo,
				new PayCallBack() {
					@Override
					public void onPayResult(int stateCode, String payDesc) {
						// Every SDK result is routed through handlepayResult.
						handlepayResult(stateCode, payDesc);
					}

					@Override
					public boolean isHideLoadingDialog() {
						// SDK loadingDialog would be hidden if return true;
						return true;
					}
				}, signAgreementMap);
	}

	/**
	 * Bound to the thread that constructs the agent. It cancels any showing progressDialog before
	 * looking at the message, so the dialog closes on every message.
	 */
	private Handler mDopayHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			switch (msg.what) {
			case CREATE_ORDER:
				if (msg.obj != null && msg.obj instanceof String) {
					String str = (String) msg.obj;
					// The order string is only forwarded when it contains "service_code"; any
					// other string, including an empty one, shows a failure toast instead.
					if (!TextUtils.isEmpty(str) && str.contains("service_code")) {
						realPay(str);
					} else {
						Toast.makeText(activity, "订单创建失败", Toast.LENGTH_SHORT)
								.show();
					}
				}
				
				break;
			}
		}
	};
	 private class MyTask extends AsyncTask<Void, Void, String> {
	        private String url;
	        
	        public MyTask(String url) {
	            this.url = url;
	        }

	        @Override
	        protected String doInBackground(Void... params) {
	            byte[] buf = Util.httpGet(url);
	            String content = new String(buf);
	            String result = "";
	            try {
	                // If decoding throws, the trace is printed and "" is returned. In
	                // onPostExecute, new JSONObject("") then throws a JSONException that is only
	                // printed, so the user sees no toast.
	                result = Des3Encrypt.decode(content);
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	            return result;
	        }

	        @Override
	        protected void onPostExecute(String result) {
	        	// Dismissed before parsing so the loading dialog closes on every outcome,
	        	// including a parse failure.
	        	activity.dismissLoadingDialog();
	        	try {
					final JSONObject json = new JSONObject(result);
					String code = json.getString("code");
					String msg = json.getString("message");
					if("0".equals(code)){
						String info = json.getString("info");
						// For example, {"code":"0","info":"...service_code..."} goes to realPay,
						// while {"code":"1","message":"x"} toasts "x".
						mDopayHandler.sendMessage(mDopayHandler.obtainMessage(
								CREATE_ORDER, info));
					}else{
						Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
	            super.onPostExecute(result);
	        }
	        
	    }

	// 处理支付结果
	private void handlepayResult(int stateCode, String payDesc) {
		// Code 0 records the entry way and toasts. Codes 1 and 2 toast and call goOrder: 1 toasts
		// after navigating, 2 before. Any other code only calls goOrder.
		switch (stateCode) {
		case 0:
			goPayMsg(true);
			submitPayType();
			Toast.makeText(activity, "支付成功 ", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			goOrder();
			Toast.makeText(activity, "支付处理中 ", Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(activity, "支付取消 ", Toast.LENGTH_SHORT).show();
			goOrder();
			break;
		default:
			goOrder();
			break;
		}

	}
	
	private void goPayMsg(boolean isOk) {
	}
	
	
	private void goOrder() {
		// On HomeActivity itself a "show_unfinsh" event is fired instead of starting a new
		// activity. Otherwise HomeActivity is started with CLEAR_TOP and refresh=3, and the
		// current activity finishes.
		if (activity != null && activity.getClass() == HomeActivity.class) {
			MsgCenter.fireNull("show_unfinsh");
		} else {
			Intent intent = new Intent();
			intent.setClass(activity, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("refresh", 3);
			activity.startActivity(intent);
			activity.finish();
		}
	}
	
	private void submitPayType() {
		if (activity != null) {
			// Classes are compared exactly, so a subclass of HomeActivity keeps the default. For
			// example, UnFinsh_OrderDeatilActivity yields PAY_ENTRY_ORDER_LIST, and any unlisted
			// activity yields PAY_ENTRY_MAKE_ORDER.
			SMBMobConfig.PayEntryWay payEntryWay = SMBMobConfig.PayEntryWay.PAY_ENTRY_MAKE_ORDER;
			if (activity.getClass() == HomeActivity.class) {
				payEntryWay = SMBMobConfig.PayEntryWay.PAY_ENTRY_ORDER_LIST;
			} else if (activity.getClass() == WorkerOrderVerifyActivity.class) {
				payEntryWay = SMBMobConfig.PayEntryWay.PAY_ENTRY_MAKE_ORDER;
			} else if (activity.getClass() == UnFinsh_OrderDeatilActivity.class) {
				payEntryWay = SMBMobConfig.PayEntryWay.PAY_ENTRY_ORDER_LIST;
			} 
			SMBMobclickAgent.payEntryWay(payEntryWay,
					SMBMobConfig.PayType.PAY_BFB);
		}
	}

}
