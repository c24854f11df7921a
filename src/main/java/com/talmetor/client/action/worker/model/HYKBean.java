/*
 * Holds one card amount as a string, for callers to parse.
 */
package com.talmetor.client.action.worker.model;

/**
 * 会员卡
 */
public class HYKBean {

	private String cardMoney;

	public String getCardMoney() {
		return cardMoney;
	}

	public void setCardMoney(String cardMoney) {
		this.cardMoney = cardMoney;
	}
}
