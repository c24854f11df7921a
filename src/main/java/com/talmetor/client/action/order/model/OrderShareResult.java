/*
 * Response wrapper with two payloads: info holds the share-link data and body holds the
 * share-title data. Both come from types in other packages, and either may be null when it was not
 * set.
 */
package com.talmetor.client.action.order.model;

import com.talmetor.client.action.login.model.OrderShareBean;
import com.talmetor.client.action.projects.model.ShareBean;
import com.talmetor.client.http.ResponseResult;

/**
 * 订单红包分享：info 为分享链接，body 为分享标题
 */
public class OrderShareResult extends ResponseResult {

	private OrderShareBean info;
	private ShareBean body;

	public OrderShareResult() {
	}

	public OrderShareBean getInfo() {
		return info;
	}

	public void setInfo(OrderShareBean info) {
		this.info = info;
	}

	public ShareBean getBody() {
		return body;
	}

	public void setBody(ShareBean body) {
		this.body = body;
	}
}
