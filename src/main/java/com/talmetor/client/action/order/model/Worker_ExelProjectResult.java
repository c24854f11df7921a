/*
 * Response payload that adds a list of ProjectBean entries, held in info, to whatever
 * ResponseResult carries; it only stores and returns that list, with no checks.
 */
package com.talmetor.client.action.order.model;

import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.http.ResponseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class Worker_ExelProjectResult extends ResponseResult implements Serializable {

	private static final long serialVersionUID = 1L;
	private ArrayList<ProjectBean> info;
	public ArrayList<ProjectBean> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<ProjectBean> info) {
		this.info = info;
	}
}
