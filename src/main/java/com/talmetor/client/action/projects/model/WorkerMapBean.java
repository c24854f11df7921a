/*
 * Serializable holder of a code string and a list of Worker objects. It does not extend
 * ResponseResult, so it declares code itself. Both fields start null.
 */
package com.talmetor.client.action.projects.model;

import com.talmetor.client.action.worker.model.Worker;
import java.io.Serializable;
import java.util.List;

/**
 * 某一时间可约的艺人
 */
public class WorkerMapBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private List<Worker> info;

	public WorkerMapBean() {
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<Worker> getInfo() {
		return info;
	}

	public void setInfo(List<Worker> info) {
		this.info = info;
	}
}
