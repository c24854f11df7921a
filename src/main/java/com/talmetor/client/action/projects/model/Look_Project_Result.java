/*
 * Response wrapper holding one Look_Project_Bean in info, null until set; serializing it needs
 * that bean to be Serializable.
 */
package com.talmetor.client.action.projects.model;

import com.talmetor.client.http.ResponseResult;

import java.io.Serializable;

public class Look_Project_Result extends ResponseResult implements Serializable{

	private static final long serialVersionUID = 1L;
	// 获取服务项目详情的数据封装
	private Look_Project_Bean info;
	public Look_Project_Bean getInfo() {
		return info;
	}
	public void setInfo(Look_Project_Bean info) {
		this.info = info;
	}
	
}
