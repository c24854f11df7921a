/*
 * Serializable bean that carries a discount amount as a string, so it can be put into an Intent
 * extra.
 */
package com.talmetor.client.action.order.model;

import java.io.Serializable;

/**
 * 抽中的优惠券
 */
public class UserDiscountRelation implements Serializable {

	/**
	 * Fixed at 1, so serialized forms stay compatible as long as the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String discountMoney; // 优惠金额

	public UserDiscountRelation() {
	}

	public String getDiscountMoney() {
		return discountMoney;
	}

	public void setDiscountMoney(String discountMoney) {
		this.discountMoney = discountMoney;
	}
}
