/*
 * Plain serializable holder for the one string returned by the activity check. The class itself
 * never tests it for null or empty.
 */
package com.talmetor.client.action.order.model;

import java.io.Serializable;

/**
 * 抽奖活动资格，redShareId 非空时可抽奖
 */
public class CheckActivityBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String redShareId;

	public CheckActivityBean() {
	}

	public String getRedShareId() {
		return redShareId;
	}

	public void setRedShareId(String redShareId) {
		this.redShareId = redShareId;
	}
}
