/*
 * Response wrapper for a review photo upload. info is a plain string and stays null until it is
 * set.
 */
package com.talmetor.client.action.order.model;

import com.talmetor.client.http.ResponseResult;

/**
 * 评价照片上传结果，info 为服务器保存的文件名
 */
public class PjPhtotResult extends ResponseResult {

	private String info;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
