/*
 * Response wrapper holding two flags as strings rather than booleans, so callers compare them
 * against the text "true". Any other value, including null, counts as false.
 */
package com.talmetor.client.action.order.model;

import com.talmetor.client.http.ResponseResult;

/**
 * 待评价/待支付订单检查结果（isExist、isExistPay 为 "true"/"false"）
 */
public class PjResult extends ResponseResult {

	private String isExist; // 存在未评价订单
	private String isExistPay; // 存在待支付订单

	public PjResult() {
	}

	public String getIsExist() {
		return isExist;
	}

	public void setIsExist(String isExist) {
		this.isExist = isExist;
	}

	public String getIsExistPay() {
		return isExistPay;
	}

	public void setIsExistPay(String isExistPay) {
		this.isExistPay = isExistPay;
	}
}
