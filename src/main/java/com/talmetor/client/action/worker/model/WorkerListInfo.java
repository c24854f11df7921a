/*
 * Extends ResponseResult with two separate payloads: a list of Worker objects in info and a map
 * from String keys to WorkerMapBean in body. Both are null until set, and neither is ever filled
 * from the other.
 */
package com.talmetor.client.action.worker.model;

import com.talmetor.client.action.projects.model.WorkerMapBean;
import com.talmetor.client.http.ResponseResult;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 技师列表model类
 */
public class WorkerListInfo extends ResponseResult implements Serializable{

	private static final long serialVersionUID = 1L;
	private Map<String,WorkerMapBean> body;
	private List<Worker> info;

	public Map<String, WorkerMapBean> getBody() {
		return body;
	}

	public void setBody(Map<String, WorkerMapBean> body) {
		this.body = body;
	}

	public List<Worker> getInfo() {
		return info;
	}

	public void setInfo(List<Worker> info) {
		this.info = info;
	}
}
