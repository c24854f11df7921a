/*
 * Response wrapper whose info holds one page of orders, and both info and the rows inside it may
 * be null.
 */
package com.talmetor.client.action.order.model;

import com.talmetor.client.http.ResponseResult;

/**
 * 订单列表（一页）
 */
public class OrdersResult extends ResponseResult {

	private Order_Result_Bean info;

	public Order_Result_Bean getInfo() {
		return info;
	}

	public void setInfo(Order_Result_Bean info) {
		this.info = info;
	}
}
