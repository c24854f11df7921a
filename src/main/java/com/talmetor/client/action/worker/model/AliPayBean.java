/*
 * Plain holder for three strings, partner, seller and rsa_private_key, filled through setters and
 * read back by getters with no checks or conversion.
 */
package com.talmetor.client.action.worker.model;

/**
 * 支付宝支付参数
 */
public class AliPayBean {

	private String partner;
	private String seller;
	private String rsa_private_key;

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getSeller() {
		return seller;
	}

	public void setSeller(String seller) {
		this.seller = seller;
	}

	public String getRsa_private_key() {
		return rsa_private_key;
	}

	public void setRsa_private_key(String rsa_private_key) {
		this.rsa_private_key = rsa_private_key;
	}
}
