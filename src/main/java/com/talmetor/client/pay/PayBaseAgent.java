/*
 * Abstract base that holds an activity, order number, amount, url, title and description for
 * payment agents; subclasses implement pay() using these fields.
 */
package com.talmetor.client.pay;

import com.talmetor.client.base.BaseActivity;

public abstract class PayBaseAgent{
	protected BaseActivity activity;
	
	protected String dingDan; // 订单号
	
	protected String money; // 订单金额
	
	protected String url;
	
	protected String title; // 订单标题
	
	protected String des; // 订单描述
	
	protected PayBaseAgent(BaseActivity activity,String dingDan,String money,String url,String title,String des) {
		this.activity = activity;
		this.dingDan = dingDan;
		this.money = money;
		this.url = url;
		this.title = title;
		this.des = des;
	}
	
	/**
	 * In this url-only form the order fields stay null, so a subclass built this way can rely only
	 * on url in pay().
	 */
	protected PayBaseAgent(BaseActivity activity,String url) {
		this.activity = activity;
		this.url = url;
	}
	
	public abstract void pay();
	
}
