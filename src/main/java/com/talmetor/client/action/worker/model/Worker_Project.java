/*
 * Wraps a map from String keys to lists of ProjectBean; unlike WorkerItem_NewBean, the map has no
 * starting value, so getProjectList returns null until setProjectList is called.
 */
package com.talmetor.client.action.worker.model;

import com.talmetor.client.action.projects.model.ProjectBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 技师,项目数据  Model
 */
public class Worker_Project implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private HashMap<String, ArrayList<ProjectBean>> projectList;

	public HashMap<String, ArrayList<ProjectBean>> getProjectList() {
		return projectList;
	}

	public void setProjectList(HashMap<String, ArrayList<ProjectBean>> projectList) {
		this.projectList = projectList;
	}
	
	

}
