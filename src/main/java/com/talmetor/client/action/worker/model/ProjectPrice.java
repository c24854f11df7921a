/*
 * Serializable pair of grade and price strings, so it can travel in a Bundle or Intent; the fixed
 * serialVersionUID keeps stored forms readable while the fields stay the same.
 */
package com.talmetor.client.action.worker.model;

import java.io.Serializable;

/**
 * 项目按等级的价格
 */
public class ProjectPrice implements Serializable {

	private static final long serialVersionUID = 1L;
	private String projectGrade;
	private String projectPrice;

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
