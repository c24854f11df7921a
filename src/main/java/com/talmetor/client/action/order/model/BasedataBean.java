/*
 * Holds the pricing-rule base values as strings, with one getter and one setter per field and no
 * parsing or validation. Callers must convert the numbers and the HH:mm time themselves. They must
 * also handle null for any field the response did not include.
 */
package com.talmetor.client.action.order.model;

import java.io.Serializable;

/**
 * 计价规则基础数据（limit/getLimit 的 info），SMBConfig.set_default_data 保存
 */
public class BasedataBean implements Serializable {

	/**
	 * A fixed serialization version keeps saved or passed copies readable as long as the field set
	 * stays the same.
	 */
	private static final long serialVersionUID = 1L;
	private String limitProjectPrice; // 小项目起约金额(元)
	private String limitTime; // 单次预约最长时长(小时)
	private String extraCarMoney; // 夜间车费(元)
	private String extraCarMoneyTime; // 夜间车费开始时间 HH:mm
	private String newWorkerTime; // 新艺人的天数

	public BasedataBean() {
	}

	public String getLimitProjectPrice() {
		return limitProjectPrice;
	}

	public void setLimitProjectPrice(String limitProjectPrice) {
		this.limitProjectPrice = limitProjectPrice;
	}

	public String getLimitTime() {
		return limitTime;
	}

	public void setLimitTime(String limitTime) {
		this.limitTime = limitTime;
	}

	public String getExtraCarMoney() {
		return extraCarMoney;
	}

	public void setExtraCarMoney(String extraCarMoney) {
		this.extraCarMoney = extraCarMoney;
	}

	public String getExtraCarMoneyTime() {
		return extraCarMoneyTime;
	}

	public void setExtraCarMoneyTime(String extraCarMoneyTime) {
		this.extraCarMoneyTime = extraCarMoneyTime;
	}

	public String getNewWorkerTime() {
		return newWorkerTime;
	}

	public void setNewWorkerTime(String newWorkerTime) {
		this.newWorkerTime = newWorkerTime;
	}
}
