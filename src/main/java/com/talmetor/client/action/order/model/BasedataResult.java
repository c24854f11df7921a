/*
 * Response wrapper whose info payload is the pricing-rule base data, and info stays null until it
 * is set.
 */
package com.talmetor.client.action.order.model;

import com.talmetor.client.http.ResponseResult;

/**
 * 计价规则基础数据
 */
public class BasedataResult extends ResponseResult {

	private BasedataBean info;

	public BasedataBean getInfo() {
		return info;
	}

	public void setInfo(BasedataBean info) {
		this.info = info;
	}
}
