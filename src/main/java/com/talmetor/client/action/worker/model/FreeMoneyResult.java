/*
 * Extends ResponseResult with five String fields, info plus four member and price values, each
 * read and written through a plain getter and setter pair with no checks between them.
 */
package com.talmetor.client.action.worker.model;

import com.talmetor.client.http.ResponseResult;

import java.io.Serializable;

public class FreeMoneyResult extends ResponseResult implements Serializable {

	/**
	 * Fixed serialization version for this Serializable result; changing it makes instances
	 * serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String info;
	/**
	 * The member flags are Strings rather than booleans, so callers compare text values and must
	 * handle null, which every field holds until its setter runs.
	 */
	private String isMemberPay;
	private String isMember;
	private String isMemberProject;
	private String timeLimitPolicyPrice;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getIsMemberPay() {
		return isMemberPay;
	}

	public void setIsMemberPay(String isMemberPay) {
		this.isMemberPay = isMemberPay;
	}

	public String getIsMember() {
		return isMember;
	}

	public void setIsMember(String isMember) {
		this.isMember = isMember;
	}

	public String getIsMemberProject() {
		return isMemberProject;
	}

	public void setIsMemberProject(String isMemberProject) {
		this.isMemberProject = isMemberProject;
	}

	public String getTimeLimitPolicyPrice() {
		return timeLimitPolicyPrice;
	}

	public void setTimeLimitPolicyPrice(String timeLimitPolicyPrice) {
		this.timeLimitPolicyPrice = timeLimitPolicyPrice;
	}
}
