/*
 * Assembles an Alipay order string from the fields kept by PayBaseAgent, signs it with an RSA
 * private key, and starts the Alipay SDK payment on a worker thread. The raw answer string is
 * posted to the given Handler as a message whose what equals SDK_PAY_FLAG. Result can then split
 * that string into status, memo and result.
 */
package com.talmetor.client.pay.alipay;

import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.talmetor.client.base.BaseActivity;
import com.talmetor.client.pay.PayBaseAgent;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Builds and signs the Alipay order and hands it to the Alipay client; its answer reaches the
 * caller's handler as message 998 with the result string (parsed by Result).
 */
public class AliPayAgent extends PayBaseAgent {

	public static final int SDK_PAY_FLAG = 998;

	private final Handler handler;
	private final String partner;
	private final String seller;
	private final String rsaPrivate;

	public AliPayAgent(BaseActivity activity, String dingDan, String money, String url, String title, String des, Handler handler) {
		this(activity, dingDan, money, url, title, des, Keys.DEFAULT_PARTNER, Keys.DEFAULT_SELLER, Keys.PRIVATE, handler);
	}

	public AliPayAgent(BaseActivity activity, String dingDan, String money, String url, String title, String des,
			String partner, String seller, String rsaPrivate, Handler handler) {
		super(activity, dingDan, money, url, title, des);
		this.partner = partner;
		this.seller = seller;
		this.rsaPrivate = rsaPrivate;
		this.handler = handler;
	}

	@Override
	public void pay() {
		String orderInfo = getOrderInfo();
		String sign = sign(orderInfo);
		try {
			// The base64 signature can contain "+", "/" and "=", which are percent-encoded here;
			// if encoding fails, the unencoded signature is used.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
		// PayTask.pay does not return until the Alipay flow ends, so it runs on its own thread and
		// hands its answer back through the Handler, whose thread then handles it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(payInfo);
				Message msg = handler.obtainMessage(SDK_PAY_FLAG, result);
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Every value is wrapped in double quotes and joined with "&" in this fixed key order. The
	 * signature is computed over exactly this text, so payInfo must reuse it unchanged.
	 */
	private String getOrderInfo() {
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"").append(partner).append('"');
		sb.append("&seller_id=\"").append(seller).append('"');
		sb.append("&out_trade_no=\"").append(dingDan).append('"');
		sb.append("&subject=\"").append(title).append('"');
		sb.append("&body=\"").append(des).append('"');
		sb.append("&total_fee=\"").append(money).append('"');
		sb.append("&notify_url=\"").append(url).append('"');
		sb.append("&service=\"mobile.securitypay.pay\"");
		sb.append("&payment_type=\"1\"");
		sb.append("&_input_charset=\"utf-8\"");
		sb.append("&it_b_pay=\"30m\"");
		return sb.toString();
	}

	/** SHA1withRSA over the order with the PKCS#8 (base64) private key; empty if the key is unusable. */
	private String sign(String content) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(rsaPrivate, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			// An empty signature does not stop pay(); the request then goes out with sign="".
			return "";
		}
	}
}
