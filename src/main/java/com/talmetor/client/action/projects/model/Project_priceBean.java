/*
 * Serializable pair holding a grade code and its price, both as strings. ProjectBean keeps a list
 * of these in projectPrices, one entry per grade.
 */
package com.talmetor.client.action.projects.model;

import java.io.Serializable;

/**
 * 项目各等级价格
 */
public class Project_priceBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String projectGrade; // 等级编码
	private String projectPrice; // 价格

	public Project_priceBean() {
	}

	public String getProjectGrade() {
		return projectGrade;
	}

	public void setProjectGrade(String projectGrade) {
		this.projectGrade = projectGrade;
	}

	public String getProjectPrice() {
		return projectPrice;
	}

	public void setProjectPrice(String projectPrice) {
		this.projectPrice = projectPrice;
	}
}
