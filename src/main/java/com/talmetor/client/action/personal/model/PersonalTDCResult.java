/*
 * Response type for getMyTDC, where info is a single string rather than a list.
 */
package com.talmetor.client.action.personal.model;

import com.talmetor.client.http.ResponseResult;

public class PersonalTDCResult extends ResponseResult {
	private String info;//二维码图片地址

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
