/*
 * Starts a WeChat payment. Each constructor creates and registers an IWXAPI for APP_ID, and pay()
 * checks the installed WeChat's API level before it fetches an order from url on a background
 * AsyncTask. The response is decrypted with Des3Encrypt, parsed as JSON on the UI thread and
 * turned into a PayReq that is sent through the same api; a nonzero code shows the server message
 * instead.
 */
package com.talmetor.client.pay.wx;

import android.os.AsyncTask;
import android.widget.Toast;

import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.pay.PayBaseAgent;
import com.talmetor.client.util.Des3Encrypt;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayAgent extends PayBaseAgent {

	private static final String APP_ID = "YOUR_WX_APP_ID";

	private IWXAPI api;
	
	public WXPayAgent(BaseActivity activity,String dingDan,String money,String url,String title,String des) {
		super(activity, dingDan, money, url, title, des);
		api = WXAPIFactory.createWXAPI(activity, APP_ID);
		api.registerApp(APP_ID);
	}
	
	public WXPayAgent(BaseActivity activity,String url) {
		super(activity,url);
		api = WXAPIFactory.createWXAPI(activity, APP_ID);
		api.registerApp(APP_ID);
	}

	@Override
	public void pay() {
		if(isSupportWxPay()){
			// Each pay() call starts a new task, because an AsyncTask instance can run only once.
			new MyTask(url).execute();
		}else{
			Toast.makeText(activity, "请安装或升级微信版本", Toast.LENGTH_SHORT).show();
		}
	}

	/** 是否支持微信支付 */
	public boolean isSupportWxPay() {
		int supportWxPay = api.getWXAppSupportAPI();
		return supportWxPay >= 570425345; // 支持微信支付的最低 API 版本
	}

	private class MyTask extends AsyncTask<Void, Void, String> {
		private String url; // 获取订单字符串

		public MyTask(String url) {
			this.url = url;
		}

		@Override
		protected String doInBackground(Void... params) {
			byte[] bts = Util.httpGet(url);
			// Decodes the bytes with the platform default charset.
			String getStr = new String(bts);
			// Falls back to an empty string when decryption throws; the JSON parse in
			// onPostExecute then fails and is caught, so nothing is shown.
			String des3Decode = "";
			try {
				des3Decode = Des3Encrypt.decode(getStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return des3Decode;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				String rspCode = jsonObject.getString("code");
				String rspMessage = jsonObject.getString("message");
				// Only code "0" builds a request; getString throws JSONException for any missing
				// field, and the catch below swallows it.
				if ("0".equals(rspCode)) {
					JSONObject jsonObj = jsonObject.getJSONObject("info");
					PayReq req = new PayReq();
					req.appId = jsonObj.getString("appId");
					req.partnerId = jsonObj.getString("partnerId");
					req.prepayId = jsonObj.getString("prepayId");
					req.nonceStr = jsonObj.getString("nonceStr");
					req.timeStamp = jsonObj.getString("timeStamp");
					req.packageValue = "Sign=WXPay";
					req.sign = jsonObj.getString("sign");
					api.sendReq(req);
				} else {
					Toast.makeText(activity, rspMessage, Toast.LENGTH_SHORT).show();//返回错误信息
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

}
