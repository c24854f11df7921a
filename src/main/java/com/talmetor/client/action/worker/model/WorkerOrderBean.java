/*
 * Order result holder; unlike the string amounts elsewhere, totalPrice is a double and reads 0.0
 * when never set. WorkerOrderBeanResult carries it as its info.
 */
package com.talmetor.client.action.worker.model;

/**
 * 下单结果：id 为订单主键，orderId 为订单号
 */
public class WorkerOrderBean {

	private String id;
	private String orderId;
	private double totalPrice;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}
}
