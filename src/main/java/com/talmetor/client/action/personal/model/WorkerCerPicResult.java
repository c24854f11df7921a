/*
 * Response model that adds one list of certification picture strings, info, to the fields
 * ResponseResult already carries.
 */
package com.talmetor.client.action.personal.model;

import com.talmetor.client.http.ResponseResult;
import java.util.List;

public class WorkerCerPicResult extends ResponseResult {
	private List<String> info;//认证图片

	public List<String> getInfo() {
		return info;
	}

	public void setInfo(List<String> info) {
		this.info = info;
	}
}
