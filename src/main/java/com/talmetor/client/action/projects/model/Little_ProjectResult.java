/*
 * Response wrapper whose info field holds a list of ProjectBean, null until setInfo is called or
 * the field is written.
 */
package com.talmetor.client.action.projects.model;

import com.talmetor.client.http.ResponseResult;

import java.io.Serializable;
import java.util.ArrayList;

public class Little_ProjectResult extends ResponseResult implements Serializable{
	private static final long serialVersionUID = 1L;
	private ArrayList<ProjectBean> info;
	public ArrayList<ProjectBean> getInfo() {
		return info;
	}
	public void setInfo(ArrayList<ProjectBean> info) {
		this.info = info;
	}
}
