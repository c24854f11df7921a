/*
 * Response wrapper for member project data with plain getters and setters; no method here checks
 * or converts any value.
 */
package com.talmetor.client.action.projects.model;

import com.talmetor.client.action.home.model.AdvertBean;
import com.talmetor.client.http.ResponseResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Java serialization of this object also needs AdvertBean and ProjectBean to be Serializable, or
 * writing it throws NotSerializableException.
 */
public class MemberProjectResult extends ResponseResult implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * isMember is kept as a raw String and is never parsed.
	 */
	private String isMember;
	private AdvertBean body;

	/**
	 * 额度不足本次升级 实付多少钱
	 */
	private String limitMoney;


	public String getLimitMoney() {
		return limitMoney;
	}

	public void setLimitMoney(String limitMoney) {
		this.limitMoney = limitMoney;
	}

	public HashMap<String, Integer> getPolicyRelation() {
		return policyRelation;
	}



	public void setPolicyRelation(HashMap<String, Integer> policyRelation) {
		this.policyRelation = policyRelation;
	}


	/**
	 * 专享里面需要知道是否选择提示和线下留单
	 */
	private HashMap<String,Integer> policyRelation;



	// 集合
	private ArrayList<ProjectBean> info = new ArrayList<ProjectBean>();
	// 品牌保障
	private HashMap<String, String> policyCount = new HashMap<String, String>();


	/**
	 * 会员首页的BunnerBean
	 */
	public AdvertBean getBody() {
		return body;
	}

	public void setBody(AdvertBean body) {
		this.body = body;
	}

	public String getIsMember() {
		return isMember;
	}

	public void setIsMember(String isMember) {
		this.isMember = isMember;
	}

	/**
	 * info and policyCount start as empty collections and stay non-null unless a setter or
	 * deserializer stores null. isMember, body, limitMoney and policyRelation start null.
	 */
	public ArrayList<ProjectBean> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<ProjectBean> info) {
		this.info = info;
	}

	public HashMap<String, String> getPolicyCount() {
		return policyCount;
	}

	public void setPolicyCount(HashMap<String, String> policyCount) {
		this.policyCount = policyCount;
	}




}
