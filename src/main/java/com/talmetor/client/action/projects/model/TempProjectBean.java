/*
 * Serializable pair of a display name and an integer category type. The two-argument constructor
 * fills both at once; the no-argument one leaves name null and categoryType at 0.
 */
package com.talmetor.client.action.projects.model;

import java.io.Serializable;

/**
 * 首页分类名称和类型
 */
public class TempProjectBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name; // 分类名
	private int categoryType; // 1 为项目分类

	public TempProjectBean() {
	}

	public TempProjectBean(String name, int categoryType) {
		this.name = name;
		this.categoryType = categoryType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCategoryType() {
		return categoryType;
	}

	public void setCategoryType(int categoryType) {
		this.categoryType = categoryType;
	}
}
