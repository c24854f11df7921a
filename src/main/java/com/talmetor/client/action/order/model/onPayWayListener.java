/*
 * Single-method callback through which a chosen payment method is reported as an int index.
 */
package com.talmetor.client.action.order.model;

/**
 * 支付方式选择回调：0 支付宝，1 微信，2 会员卡，3 现金，-1 未选择
 */
public interface onPayWayListener {

	void goPayWay(int index);
}
