/*
 * Serializable price-policy record attached to a ProjectBean. When policyPrice is non-empty,
 * ProjectCommonAdapter shows it instead of the base price; id and policyType are only carried
 * along.
 */
package com.talmetor.client.action.projects.model;

import java.io.Serializable;

/**
 * 项目价格策略: policyType 1 会员价 2 新用户价 3 日间专享价
 */
public class ProjectPolicyBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String policyType;
	private String policyPrice;

	public ProjectPolicyBean() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPolicyType() {
		return policyType;
	}

	public void setPolicyType(String policyType) {
		this.policyType = policyType;
	}

	public String getPolicyPrice() {
		return policyPrice;
	}

	public void setPolicyPrice(String policyPrice) {
		this.policyPrice = policyPrice;
	}
}
