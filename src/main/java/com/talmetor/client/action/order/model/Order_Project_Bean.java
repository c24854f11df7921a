/*
 * Serializable holder for one group of projects: a group id, a display name and the projects in
 * that group.
 */
package com.talmetor.client.action.order.model;

import com.talmetor.client.action.projects.model.ProjectBean;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 按等级分组的项目
 */
public class Order_Project_Bean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String groupId;
	private String groupContent; // 分组名称
	/**
	 * The list is stored by reference and not copied, so changes made through the getter alter
	 * this group. It is null until it is set.
	 */
	private ArrayList<ProjectBean> chileList;

	public Order_Project_Bean() {
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupContent() {
		return groupContent;
	}

	public void setGroupContent(String groupContent) {
		this.groupContent = groupContent;
	}

	public ArrayList<ProjectBean> getChileList() {
		return chileList;
	}

	public void setChileList(ArrayList<ProjectBean> chileList) {
		this.chileList = chileList;
	}
}
