/*
 * Response wrapper whose info maps each group id to that group's project list. A HashMap keeps no
 * key order, so callers that need a stable group order must sort the keys.
 */
package com.talmetor.client.action.order.model;

import com.talmetor.client.action.projects.model.ProjectBean;
import com.talmetor.client.http.ResponseResult;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 工人可做项目，按等级分组：key 为分组 id
 */
public class OrderShowProjectResult extends ResponseResult {

	private HashMap<String, ArrayList<ProjectBean>> info;

	public HashMap<String, ArrayList<ProjectBean>> getInfo() {
		return info;
	}

	public void setInfo(HashMap<String, ArrayList<ProjectBean>> info) {
		this.info = info;
	}
}
