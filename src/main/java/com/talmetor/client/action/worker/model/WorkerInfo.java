/*
 * Extends ResponseResult with a single Worker held as info for one worker's details; null until
 * set.
 */
package com.talmetor.client.action.worker.model;

import com.talmetor.client.http.ResponseResult;

/**
 * 技师详情结果类
 */
public class WorkerInfo extends ResponseResult{

	private Worker info;

	public Worker getInfo() {
		return info;
	}

	public void setInfo(Worker info) {
		this.info = info;
	}
}
