/*
 * Extends ResponseResult with a single HYKBean held as info, null until setInfo stores a
 * reference.
 */
package com.talmetor.client.action.worker.model;

import com.talmetor.client.http.ResponseResult;

public class HYKResult extends ResponseResult{

	private HYKBean info;

	public HYKBean getInfo() {
		return info;
	}

	public void setInfo(HYKBean info) {
		this.info = info;
	}
}
