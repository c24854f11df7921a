/*
 * Static entry points that build an Alipay or WeChat pay agent from the caller's order values and
 * call pay() on it at once; no agent is kept.
 */
package com.talmetor.client.pay;

import android.os.Handler;

import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.pay.alipay.AliPayAgent;
import com.talmetor.client.pay.wx.WXPayAgent;

public class PayUtil {
	
	public static void payForZFB(BaseActivity activity,String dingDan,String money,String url,String title,Handler handler){
		// The title is passed again in the description slot.
		new AliPayAgent(activity, dingDan, money, url, title, title,handler).pay();
	}

	public static void payForZFB(BaseActivity activity,String tradeAllowanceMoney,String tradeAllowanceUrl,String outTradeNo,String tradeMoney,
			String tradeUrl,String title,String subject,Handler handler){
		// Here subject fills the two slots after title, and the allowance values and outTradeNo
		// follow at the end.
		new AliPayAgent(activity, tradeMoney, tradeUrl, title, subject, subject, tradeAllowanceMoney, tradeAllowanceUrl, outTradeNo, handler).pay();
	}
	
	public static void payForWX(BaseActivity activity,String dingDan,String money,String url,String title){
		new WXPayAgent(activity, dingDan, money, url, title, title).pay();
	}
	
	public static void payForWX(BaseActivity activity,String url){
		new WXPayAgent(activity, url).pay();
	}
	
}
