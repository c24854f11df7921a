/*
 * Serializable bean for an order share reward: an id and the share link, with a public no-argument
 * constructor and no logic.
 */
package com.talmetor.client.action.login.model;

import java.io.Serializable;

/**
 * 订单分享红包信息
 */
public class OrderShareBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String url; // 分享链接

	public OrderShareBean() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
