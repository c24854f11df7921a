/*
 * Abstract base for payment agents that holds an activity with an order number, amount, title and
 * description, and leaves the pay() step to subclasses.
 */
package com.talmetor.client.pay.wx;

import com.talmetor.client.base.BaseActivity;

public abstract class PayAgent{
	protected String dingDan; // 订单号
	protected String money; // 订单金额
	protected String title; // 订单标题
	protected String des; // 订单描述
	protected BaseActivity activity;
	
	protected PayAgent(BaseActivity activity,String dingDan,String money,String title,String des) {
		this.activity = activity;
		this.dingDan = dingDan;
		this.money = money;
		this.title = title;
		this.des = des;
	}
	
	public abstract void pay();
	
}
