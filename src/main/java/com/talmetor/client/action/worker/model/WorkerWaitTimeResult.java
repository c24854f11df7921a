/*
 * Response wrapper whose info is a WorkerWaitTimeInfo; it stays null when the response set none.
 */
package com.talmetor.client.action.worker.model;

import com.talmetor.client.http.ResponseResult;

/**
 * 可约时间查询结果
 */
public class WorkerWaitTimeResult extends ResponseResult {

	private WorkerWaitTimeInfo info;

	public WorkerWaitTimeInfo getInfo() {
		return info;
	}

	public void setInfo(WorkerWaitTimeInfo info) {
		this.info = info;
	}
}
