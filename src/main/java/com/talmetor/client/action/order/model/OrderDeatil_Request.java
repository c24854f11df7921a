/*
 * Response wrapper that carries one order detail record as info, and info is null until it is set.
 */
package com.talmetor.client.action.order.model;

import com.talmetor.client.http.ResponseResult;

/**
 * 订单详情
 */
public class OrderDeatil_Request extends ResponseResult {

	private OrderDeatilBean info;

	public OrderDeatilBean getInfo() {
		return info;
	}

	public void setInfo(OrderDeatilBean info) {
		this.info = info;
	}
}
