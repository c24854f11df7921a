/*
 * Serializable type with no fields beyond its fixed serialVersionUID and a default constructor.
 */
package com.talmetor.client.action.projects.model;

import java.io.Serializable;

/**
 * 项目列表数据(旧接口)
 */
public class Look_Project_Bean implements Serializable {
	private static final long serialVersionUID = 1L;

	public Look_Project_Bean() {
	}
}
