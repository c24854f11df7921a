/*
 * Extends ResponseResult with one WorkerPreOrder held as info, null until setInfo stores a
 * reference.
 */
package com.talmetor.client.action.worker.model;

import com.talmetor.client.http.ResponseResult;

public class WorkerPreOrderResult extends ResponseResult{

	private WorkerPreOrder info;

	public WorkerPreOrder getInfo() {
		return info;
	}

	public void setInfo(WorkerPreOrder info) {
		this.info = info;
	}
}
