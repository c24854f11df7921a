/*
 * A response holding a UserBean in info, in addition to whatever ResponseResult carries, and
 * serializable under a fixed serialVersionUID.
 */
package com.talmetor.client.action.login.model;

import com.talmetor.client.http.ResponseResult;

import java.io.Serializable;

/**
 * 用户信息的结果
 */
public class UserResult extends ResponseResult implements Serializable{
	private static final long serialVersionUID = 1L;
	private UserBean info;

	public UserBean getInfo() {
		return info;
	}

	public void setInfo(UserBean info) {
		this.info = info;
	}


}
