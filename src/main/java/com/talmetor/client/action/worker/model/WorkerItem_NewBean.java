/*
 * Pairs one Worker with a map from String keys to lists of ProjectBean, both reachable only
 * through their getters and setters.
 */
package com.talmetor.client.action.worker.model;

import com.talmetor.client.action.projects.model.ProjectBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class WorkerItem_NewBean implements Serializable {
	/**
	 * Fixed serialization version; changing it stops earlier serialized instances from loading.
	 */
	private static final long serialVersionUID = 1L;
	private Worker workerDetail;
	/**
	 * Starts as an empty HashMap so getProjectList is non-null on a fresh bean; a key with no
	 * entry still returns null from get.
	 */
	private HashMap<String, ArrayList<ProjectBean>> projectList = new HashMap<String, ArrayList<ProjectBean>>();

	public Worker getWorkerDetail() {
		return workerDetail;
	}

	public void setWorkerDetail(Worker workerDetail) {
		this.workerDetail = workerDetail;
	}

	public HashMap<String, ArrayList<ProjectBean>> getProjectList() {
		return projectList;
	}

	public void setProjectList(
			HashMap<String, ArrayList<ProjectBean>> projectList) {
		this.projectList = projectList;
	}

}
