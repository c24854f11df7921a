/*
 * Serializable membership card record with an id, a name and two amounts, all held as strings.
 */
package com.talmetor.client.action.personal.model;

import java.io.Serializable;

public class RemainBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;//会员卡id
	/**
	 * The paid amount and the bonus amount are separate strings, so any total has to be computed
	 * by the caller after parsing both.
	 */
	private String cardMoney;//充值金额
	private String cardExtendMoney;//赠送金额
	private String cardName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCardMoney() {
		return cardMoney;
	}

	public void setCardMoney(String cardMoney) {
		this.cardMoney = cardMoney;
	}

	public String getCardExtendMoney() {
		return cardExtendMoney;
	}

	public void setCardExtendMoney(String cardExtendMoney) {
		this.cardExtendMoney = cardExtendMoney;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
}
