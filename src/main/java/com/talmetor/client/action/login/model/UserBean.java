/*
 * Serializable bean for the logged-in user's profile: id, nickname, photo, phone number and sex as
 * plain strings. HomeLogic reads the id from the stored instance when it builds requests and uses
 * empty text when no user is stored.
 */
package com.talmetor.client.action.login.model;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String nickName; // 昵称
	private String headPhoto; // 头像
	private String phonenum; // 手机号
	private String sex; // 性别

	public UserBean() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}

	public String getPhonenum() {
		return phonenum;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
