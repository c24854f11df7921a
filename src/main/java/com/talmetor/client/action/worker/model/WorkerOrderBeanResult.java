/*
 * Response wrapper whose info is parsed into a WorkerOrderBean; it stays null if none was set.
 */
package com.talmetor.client.action.worker.model;

import com.talmetor.client.http.ResponseResult;

/**
 * 下单返回结果
 */
public class WorkerOrderBeanResult extends ResponseResult {

	private WorkerOrderBean info;

	public WorkerOrderBean getInfo() {
		return info;
	}

	public void setInfo(WorkerOrderBean info) {
		this.info = info;
	}
}
