/*
 * Holds one project id, set and read without any checks.
 */
package com.talmetor.client.action.worker.model;

/**
 * 待下单的项目
 */
public class WaitOrder {

	private String projectId;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
}
