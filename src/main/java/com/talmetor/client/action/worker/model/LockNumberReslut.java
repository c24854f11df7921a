/*
 * Response wrapper with a single string info, returned exactly as received.
 */
package com.talmetor.client.action.worker.model;

import com.talmetor.client.http.ResponseResult;

/**
 * 号码锁定状态查询结果
 */
public class LockNumberReslut extends ResponseResult {

	private String info;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
