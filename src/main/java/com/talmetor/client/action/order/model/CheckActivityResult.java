/*
 * Response wrapper whose info payload is the activity-check bean, and info stays null until it is
 * set.
 */
package com.talmetor.client.action.order.model;

import com.talmetor.client.http.ResponseResult;

/**
 * 抽奖活动资格
 */
public class CheckActivityResult extends ResponseResult {

	private CheckActivityBean info;

	public CheckActivityBean getInfo() {
		return info;
	}

	public void setInfo(CheckActivityBean info) {
		this.info = info;
	}
}
