/*
 * Holds the order number and notification address returned by the card-purchase requests, the
 * values payForZFB takes as number and url.
 */
package com.talmetor.client.action.personal.model;

public class AliPayBuyCradBean {
	private String number;//支付宝订单号
	private String url;//支付结果通知地址

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
