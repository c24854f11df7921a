/*
 * Extends ResponseResult with one WorkerOrder held as info, null until setInfo stores a reference.
 */
package com.talmetor.client.action.worker.model;

import com.talmetor.client.http.ResponseResult;

public class WorkerOrderResult extends ResponseResult{

	private WorkerOrder info;

	public WorkerOrder getInfo() {
		return info;
	}

	public void setInfo(WorkerOrder info) {
		this.info = info;
	}
}
