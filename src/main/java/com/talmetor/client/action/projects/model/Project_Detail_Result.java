/*
 * Detail response wrapper. info carries one ProjectBean, null until set, next to the fields
 * ResponseResult already provides.
 */
package com.talmetor.client.action.projects.model;

import com.talmetor.client.http.ResponseResult;
import java.io.Serializable;

/**
 * 项目详情结果
 */
public class Project_Detail_Result extends ResponseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private ProjectBean info;

	public Project_Detail_Result() {
	}

	public ProjectBean getInfo() {
		return info;
	}

	public void setInfo(ProjectBean info) {
		this.info = info;
	}
}
