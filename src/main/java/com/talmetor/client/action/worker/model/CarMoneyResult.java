/*
 * Response wrapper whose info arrives as a string; callers parse it themselves.
 */
package com.talmetor.client.action.worker.model;

import com.talmetor.client.http.ResponseResult;

/**
 * 车费查询结果，info 为车费金额文本
 */
public class CarMoneyResult extends ResponseResult {

	private String info;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
