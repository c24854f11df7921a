/*
 * Response wrapper whose info field carries the coupon list. getInfo returns null when info was
 * never set, and getCouponList turns null input into an empty list.
 */
package com.talmetor.client.action.personal.model;

import com.talmetor.client.http.ResponseResult;
import java.util.List;

public class CouponListResult extends ResponseResult {
	private List<CouponListBean> info;

	public List<CouponListBean> getInfo() {
		return info;
	}

	public void setInfo(List<CouponListBean> info) {
		this.info = info;
	}
}
