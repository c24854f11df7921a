/*
 * Holds only an id, set and read without checks.
 */
package com.talmetor.client.action.worker.model;

/**
 * 预下单结果
 */
public class WorkerPreOrder {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
