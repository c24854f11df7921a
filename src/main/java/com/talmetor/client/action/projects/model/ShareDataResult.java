/*
 * Response wrapper whose info field carries one ShareBean with the share texts. info stays null
 * until the setter runs.
 */
package com.talmetor.client.action.projects.model;

import com.talmetor.client.http.ResponseResult;
import java.io.Serializable;

/**
 * 分享数据结果
 */
public class ShareDataResult extends ResponseResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private ShareBean info;

	public ShareDataResult() {
	}

	public ShareBean getInfo() {
		return info;
	}

	public void setInfo(ShareBean info) {
		this.info = info;
	}
}
