/*
 * Extends ResponseResult and is Serializable, carrying one WorkerItem_NewBean as info, which stays
 * null until setInfo runs.
 */
package com.talmetor.client.action.worker.model;

import com.talmetor.client.http.ResponseResult;

import java.io.Serializable;

/**
 * 技师对应的项目
 */
public class WorkerItem_NewBeanResult extends ResponseResult implements Serializable{

	private static final long serialVersionUID = 1L;
	private WorkerItem_NewBean info;

	public WorkerItem_NewBean getInfo() {
		return info;
	}

	public void setInfo(WorkerItem_NewBean info) {
		this.info = info;
	}

}
