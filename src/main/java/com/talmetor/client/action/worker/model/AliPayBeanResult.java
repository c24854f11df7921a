/*
 * Extends ResponseResult with one AliPayBean held as info, which stays null until setInfo is
 * called.
 */
package com.talmetor.client.action.worker.model;

import com.talmetor.client.http.ResponseResult;

public class AliPayBeanResult extends ResponseResult {

	private AliPayBean info;

	public AliPayBean getInfo() {
		return info;
	}

	public void setInfo(AliPayBean info) {
		this.info = info;
	}
}
