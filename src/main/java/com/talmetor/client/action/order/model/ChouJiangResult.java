/*
 * Response wrapper for the draw call. info holds a UserDiscountRelation and may be null when it
 * was not set.
 */
package com.talmetor.client.action.order.model;

import com.talmetor.client.http.ResponseResult;

/**
 * 抽奖结果，code 为 "0" 时 info 为中奖的优惠券
 */
public class ChouJiangResult extends ResponseResult {

	private UserDiscountRelation info;

	public UserDiscountRelation getInfo() {
		return info;
	}

	public void setInfo(UserDiscountRelation info) {
		this.info = info;
	}
}
