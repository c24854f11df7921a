/*
 * Serializable holder for two share text strings, zhu and fu, which ShareDataResult delivers as
 * its info. Both stay null until set.
 */
package com.talmetor.client.action.projects.model;

import java.io.Serializable;

/**
 * 分享标题(zhu)和内容(fu)
 */
public class ShareBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String zhu; // 主标题
	private String fu; // 副标题

	public ShareBean() {
	}

	public String getZhu() {
		return zhu;
	}

	public void setZhu(String zhu) {
		this.zhu = zhu;
	}

	public String getFu() {
		return fu;
	}

	public void setFu(String fu) {
		this.fu = fu;
	}
}
