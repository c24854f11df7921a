/*
 * Serializable record of one card bill entry. Every field, including type, amount and time, is a
 * string, so callers parse billMoney and billTime themselves.
 */
package com.talmetor.client.action.personal.model;

import java.io.Serializable;

public class BillBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String billType;//0 充值 1 消费
	private String billMoney;
	/**
	 * Text form of a millisecond count; for example "1000" is one second after the epoch.
	 */
	private String billTime;//毫秒时间
	private String billDesc;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBillType() {
		return billType;
	}

	public void setBillType(String billType) {
		this.billType = billType;
	}

	public String getBillMoney() {
		return billMoney;
	}

	public void setBillMoney(String billMoney) {
		this.billMoney = billMoney;
	}

	public String getBillTime() {
		return billTime;
	}

	public void setBillTime(String billTime) {
		this.billTime = billTime;
	}

	public String getBillDesc() {
		return billDesc;
	}

	public void setBillDesc(String billDesc) {
		this.billDesc = billDesc;
	}
}
