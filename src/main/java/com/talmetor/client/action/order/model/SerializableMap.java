/*
 * Wraps a project map in one Serializable object so it can travel in an Intent as a single extra.
 * The map is stored by reference and is null until it is set.
 */
package com.talmetor.client.action.order.model;

import com.talmetor.client.action.projects.model.ProjectBean;
import java.io.Serializable;
import java.util.HashMap;

/**
 * 用于 Intent 传递的购物车项目
 */
public class SerializableMap implements Serializable {

	private static final long serialVersionUID = 1L;
	private HashMap<String, ProjectBean> projectMap; // 项目 id -> 选中的项目

	public SerializableMap() {
	}

	public HashMap<String, ProjectBean> getProjectMap() {
		return projectMap;
	}

	public void setProjectMap(HashMap<String, ProjectBean> projectMap) {
		this.projectMap = projectMap;
	}
}
